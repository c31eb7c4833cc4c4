/*
 * Saves a local plugin as an app record plus a plugin row through the shared DatabaseManager.
 * Opens a plugin by building a view Intent on the plugin's package, which PluginIntentRouter turns
 * into a launchable one.
 */
package com.zennenex.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennenex.plugin.PluginAPI;
import com.zennenex.plugin.app.PluginIntentRouter;
import com.zennenex.plugin.db.DatabaseManager;
import com.zennenex.plugin.model.AppRecord;
import com.zennenex.plugin.model.PluginInfo;

import java.io.IOException;

/** 登记与打开插件 */
public final class PluginRegistry {

	private PluginRegistry() {
	}

	/**
	 * 登记一个已在本机的插件：应用（pkgName，id）与插件（包名同上，版本 main_version.sub_version 中的 sub_version，
	 * 类别，下载方式）。
	 */
	public static void addLocalPlugin(Context context, String id, String main_version, int sub_version, int category,
			String pkgName, int download_mode) throws IOException {
		DatabaseManager database = DatabaseManager.getInstance(context);
		database.getAppTable().saveApp(new AppRecord(0, id, pkgName, System.currentTimeMillis(), main_version, "", 0L));
		PluginInfo plugin = new PluginInfo();
		// Integer.parseInt throws NumberFormatException for a non-numeric id, and by then the app
		// record has already been saved.
		plugin.setId(Integer.parseInt(id));
		plugin.setPkg(pkgName);
		plugin.setTitle(pkgName);
		plugin.setVersion(sub_version);
		plugin.setType(category);
		plugin.setIsStart(1);
		plugin.setDelOnDone(download_mode);
		database.getPluginTable().save(plugin);
	}

	/** 打开插件：以 wzapp://包名 的 Intent 交给路由，得到宿主中的界面后启动 */
	public static void handlePlugin(Context context, PluginInfo plugin) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PluginAPI.PRIMARY_SCHEME + "://" + plugin.getPkg()));
		intent.putExtra("_plugin", plugin);
		PluginIntentRouter router = PluginIntentRouter.getInstance();
		router.setContext(context.getApplicationContext());
		Intent resolved = router.resolveIntent(intent);
		// A null from the router means nothing is started and nothing is reported.
		if (resolved != null) {
			// Required because context may be a non-Activity context such as an Application.
			resolved.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(resolved);
		}
	}
}
