/*
 * Reads an integer from another installed package's manifest meta-data through PackageManager.
 * getAppId answers 0 when the package is not installed, has no meta-data, or lacks the key, so 0
 * cannot tell these cases apart.
 */
package com.zennenex.plugin.resolver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** 应用在插件平台上的 id：取自该应用清单的 meta-data ZENNENEX_APP_ID，没有时为 0 */
public final class AppIdResolver {
	private final Context context;

	public AppIdResolver(Context context) {
		this.context = context;
	}

	public int getAppId(String pkg) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
			return meta == null ? 0 : meta.getInt("ZENNENEX_APP_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
