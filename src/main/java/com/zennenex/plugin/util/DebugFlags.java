package com.zennenex.plugin.util;

import android.util.Log;

/** 插件管理的调试日志开关：系统属性 log.tag.zennenex 为 DEBUG 时打开 */
public final class DebugFlags {

	private DebugFlags() {
	}

	public static boolean isDebug() {
		return Log.isLoggable("zennenex", Log.DEBUG);
	}
}
