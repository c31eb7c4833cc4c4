/*
 * Holds process-wide settings filled by init; HttpClient, Logger and SDKConfig read these static
 * fields directly.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 统计 SDK 的设置，取自清单的 meta-data：CALBEDEX_DEBUG（调试日志）与 CALBEDEX_SERVER_URL（统计服务器，以 '/' 结尾）。
 */
public final class DebugConfig {

	public static boolean debug = false;

	public static String serverUrl = "";

	private DebugConfig() {
	}

	public static void init(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// With no meta-data, or if the package lookup fails, the previous values stay; a
			// missing key falls back to false or "", replacing an earlier value.
			if (meta != null) {
				debug = meta.getBoolean("CALBEDEX_DEBUG", false);
				serverUrl = meta.getString("CALBEDEX_SERVER_URL", "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// our own package is always there
		}
	}
}
