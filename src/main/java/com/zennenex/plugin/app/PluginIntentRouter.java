package com.zennenex.plugin.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennenex.plugin.app.loader.PluginClassLoader;
import com.zennenex.plugin.model.PluginComponent;
import com.zennenex.plugin.model.PluginInfo;
import com.zennenex.plugin.db.DatabaseManager2;

import java.util.Locale;

public final class PluginIntentRouter {

	private static PluginIntentRouter instance;
	private Context context;

	/**
	 * Created on first call; synchronized so concurrent callers share one instance.
	 */
	public static synchronized PluginIntentRouter getInstance() {
		if (null == instance) {
			instance = new PluginIntentRouter();
		}
		return instance;
	}

	private void launch(Intent paramIntent) {
		Intent localIntent = resolveIntent(paramIntent);
		if (localIntent != null) {
			this.context.startActivity(localIntent);
		}
		return;
	}

	/**
	 * Rewrites only implicit intents whose data scheme is "wzapp" in any case; others come back
	 * unchanged. Returns null when no plugin comes in "_plugin" and none is found by the "pkg"
	 * extra.
	 */
	public final Intent resolveIntent(Intent paramIntent) {
		Intent localObject = paramIntent;

		if (null == paramIntent.getComponent()) {
			Uri localUri1 = paramIntent.getData();

			if ((null != localUri1) && (null != localUri1.getScheme())
					&& ("wzapp".equalsIgnoreCase(localUri1.getScheme()))) {
				PluginInfo localObject1 = null;

				if (paramIntent.hasExtra("_plugin")) {
					localObject1 = (PluginInfo) paramIntent.getExtras().get(
							"_plugin");
				}
				if (null == localObject1) {
					localObject1 = DatabaseManager2.getInstance(this.context).getPluginTable()
							.findLatestByPkg(paramIntent.getStringExtra("pkg"));
					if (null == localObject1) {
						return null;
					}
					localObject = paramIntent;
					localObject.putExtra("_plugin", localObject1);
				}
				String str1 = localUri1.getHost();

				if (!TextUtils.isEmpty(str1)) {
					str1.toLowerCase(Locale.US);
					Object localObject2;
					// An "_entry" already on the intent wins over the plugin's default entry.
					if (paramIntent.hasExtra("_entry")) {
						localObject2 = paramIntent.getExtras().getString(
								"_entry");
						localObject = paramIntent;
						localObject.putExtra("_entry", (String) localObject2);
					} else {
						localObject = paramIntent;
						((Intent) localObject).putExtra("_entry",
								((PluginInfo) localObject1).getEntry());
					}
					Object localObject3;
					// With no apk, the host's own class loader supplies the classes.
					if (TextUtils.isEmpty(((PluginInfo) localObject1).getApk())) {
						localObject2 = this.context.getClassLoader();
					} else {
						localObject = paramIntent;
						((Intent) localObject).putExtra("_apk",
								((PluginInfo) localObject1).getApk());
						// If no loader can be built, the intent returns with its extras set but no
						// component.
						localObject2 = PluginClassLoader
								.forPlugin((PluginInfo) localObject1);
						// The plugin apk could not be loaded
						if (null == localObject2)
							return localObject;
					}

					PluginComponent localPluginComponent = DatabaseManager2
							.getInstance(this.context)
							.getComponentTable()
							.findById(
									String.valueOf(((PluginInfo) localObject1).getId()));

					// A registered component is launched by class name in a new task; otherwise
					// orientation 0 picks the portrait host and any other value the landscape one.
					if (localPluginComponent != null) {
						localObject = paramIntent;
						Context localContext = this.context;
						localObject3 = localPluginComponent.getClassName();
						localObject.setClassName(localContext,
								(String) localObject3);
						localObject = paramIntent;
						((Intent) localObject)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					} else if (((PluginInfo) localObject1).getOrientation() == 0) {
						paramIntent.setClass(this.context, PortraitActivity.class);
					} else {
						paramIntent.setClass(this.context, LandActivity.class);
					}
				}
			}
		}

		return localObject;
	}

	public final void setContext(Context c) {
		this.context = c;
	}

	public final Context getContext() {
		return this.context;
	}
}
