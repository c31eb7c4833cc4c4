/*
 * Rewrites implicit intents whose data URI has the wzapp scheme so that they target a plugin's
 * activity. One instance is shared by the process, and its Context must be set through setContext
 * before resolveIntent runs. The plugin record comes from the "_plugin" extra or, failing that,
 * from the latest database entry for the "pkg" extra. The target class is a registered component,
 * or else a portrait or landscape host activity.
 */
package com.zennenex.plugin.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennenex.plugin.app.loader.PluginClassLoader;
import com.zennenex.plugin.model.PluginComponent;
import com.zennenex.plugin.model.PluginInfo;
import com.zennenex.plugin.db.DatabaseManager;

import java.util.Locale;

public final class PluginIntentRouter {

	private static PluginIntentRouter instance;
	private Context context;

	/**
	 * The instance is created lazily under the class lock.
	 */
	public static synchronized PluginIntentRouter getInstance() {
		if (null == instance) {
			instance = new PluginIntentRouter();
		}
		return instance;
	}

	/**
	 * Starts the rewritten intent from the stored context. Nothing starts when resolution returns
	 * null.
	 */
	private void launch(Intent intent) {
		Intent resolved = resolveIntent(intent);
		if (resolved != null) {
			this.context.startActivity(resolved);
		}
		return;
	}

	public final Intent resolveIntent(Intent intent) {
		// An intent that already names a component is returned unchanged.
		if (null == intent.getComponent()) {
			Uri data = intent.getData();

			if ((null != data) && (null != data.getScheme())
					&& ("wzapp".equalsIgnoreCase(data.getScheme()))) {
				PluginInfo plugin = null;

				if (intent.hasExtra("_plugin")) {
					plugin = (PluginInfo) intent.getExtras().get(
							"_plugin");
				}
				if (null == plugin) {
					plugin = DatabaseManager.getInstance(this.context).getPluginTable()
							.findLatestByPkg(intent.getStringExtra("pkg"));
					if (null == plugin) {
						// A null result tells callers to start nothing.
						return null;
					}
					// The record is stored on the intent so that a later resolve of the same
					// intent skips the database lookup.
					intent.putExtra("_plugin", plugin);
				}
				String host = data.getHost();

				if (!TextUtils.isEmpty(host)) {
					host.toLowerCase(Locale.US);
					if (intent.hasExtra("_entry")) {
						String entry = intent.getExtras().getString(
								"_entry");
						intent.putExtra("_entry", entry);
					} else {
						// When the caller gave no entry, the plugin's own entry is used.
						intent.putExtra("_entry", plugin.getEntry());
					}
					ClassLoader loader;
					// A plugin without an apk is loaded from the host's class loader.
					if (TextUtils.isEmpty(plugin.getApk())) {
						loader = this.context.getClassLoader();
					} else {
						intent.putExtra("_apk", plugin.getApk());
						loader = PluginClassLoader.forPlugin(plugin);
						// The plugin apk could not be loaded
						if (null == loader)
							return intent;
					}

					// The component is looked up by the plugin id, converted to a string.
					PluginComponent component = DatabaseManager
							.getInstance(this.context)
							.getComponentTable()
							.findById(String.valueOf(plugin.getId()));

					// When no component is registered, an orientation of 0 selects
					// PortraitActivity and any other value selects LandActivity. Only the
					// registered-component branch adds FLAG_ACTIVITY_NEW_TASK.
					if (component != null) {
						intent.setClassName(this.context, component.getClassName());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					} else if (plugin.getOrientation() == 0) {
						intent.setClass(this.context, PortraitActivity.class);
					} else {
						intent.setClass(this.context, LandActivity.class);
					}
				}
			}
		}

		return intent;
	}

	public final void setContext(Context c) {
		this.context = c;
	}

	public final Context getContext() {
		return this.context;
	}
}
