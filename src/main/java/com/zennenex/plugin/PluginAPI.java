/*
 * Static entry points for the plugin library. Local-plugin registration forwards to
 * PluginRegistry. The three bind and unbind calls each wrap their arguments in a task submitted to
 * the TaskDispatcher singleton. initialize sends a broadcast, and getAppIdByPkg reads the app id
 * from the database, falling back to AppIdResolver.
 */
package com.zennenex.plugin;

import android.content.Context;
import android.content.Intent;

import com.zennenex.plugin.db.DatabaseManager;
import com.zennenex.plugin.model.AppRecord;
import com.zennenex.plugin.resolver.AppIdResolver;
import com.zennenex.plugin.util.DebugFlags;
import com.zennenex.plugin.util.PluginRegistry;
import com.zennenex.plugin.util.TaskDispatcher;

import java.io.IOException;

public class PluginAPI {

	public static final String PRIMARY_SCHEME = "wzapp";

	public static final int VERSION = 6;

	public static void addLocalPlugin(Context context, String id, String main_version, int sub_version, int category,
			String pkgName, int download_mode) throws IOException {
		PluginRegistry.addLocalPlugin(context, id, main_version, sub_version, category, pkgName, download_mode);
	}

	public static void bindPlayerIdAndUdid(Context context, String uid) {
		TaskDispatcher.getInstance().submit(new PlayerBindTask(context, uid));
	}
	
	public static void bindUidAndUdid(Context context, String uid) {
		TaskDispatcher.getInstance().submit(new UidBindTask(context, uid));
	}
	
	public static void unBindUidAndUdid(Context context, String uid) {
		TaskDispatcher.getInstance().submit(new UidUnbindTask(context, uid));
	}

	public static int getPluginVerSion() {
		return VERSION;
	}

	/**
	 * A failed broadcast is swallowed; the stack trace prints only when DebugFlags reports debug
	 * mode.
	 */
	public static void initialize(Context context) {
		try {
			Intent intent = new Intent("com.zennenex.INIT");
			context.sendBroadcast(intent); 
		} catch (Exception e) {
			if (DebugFlags.isDebug())
				e.printStackTrace();
		}
	}

	public static int getAppIdByPkg(Context context, String pkg) {
		AppRecord app = DatabaseManager.getInstance(context).getAppTable().findByPackage(pkg);
		// When no row matches pkg, the resolver is asked about this app's own package name. A
		// stored id that is not numeric makes parseInt throw NumberFormatException.
		if (app == null) {
			AppIdResolver ar = new AppIdResolver(context);
			return ar.getAppId(context.getPackageName());
		}
		return Integer.parseInt(app.getAppId());
	}
	
}
