/*
 * Builds a download's local folder, named by the hex of the url's hashCode under PluginPaths'
 * plugin directory, and its apk path inside that folder; a null url gives null.
 */
package com.zennenex.plugin.util;

/** 由下载地址得到插件在 sdcard 上的目录与 apk 路径 */
public final class PluginPathUtils {

	private PluginPathUtils() {
	}

	/** 每个下载地址一个目录，以 '/' 结尾 */
	public static String getPluginDir(String url) {
		return url == null ? null : PluginPaths.getPluginDir() + Integer.toHexString(url.hashCode()) + "/";
	}

	public static String getPluginPath(String url) {
		return url == null ? null : getPluginDir(url) + url.substring(url.lastIndexOf('/') + 1);
	}
}
