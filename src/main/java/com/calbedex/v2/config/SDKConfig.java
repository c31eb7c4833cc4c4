/*
 * Gives v2 code the server URL by reading DebugConfig.serverUrl on each call, so it is empty until
 * DebugConfig.init has run.
 */
package com.calbedex.v2.config;

import com.calbedex.track.config.DebugConfig;

/** 第二版统计的设置：与第一版同一个统计服务器（清单 meta-data CALBEDEX_SERVER_URL） */
public final class SDKConfig {

	public static boolean DEBUG_VERSION = false;

	private SDKConfig() {
	}

	/** 统计服务器，以 '/' 结尾 */
	public static String getServerUrl() {
		return DebugConfig.serverUrl;
	}
}
