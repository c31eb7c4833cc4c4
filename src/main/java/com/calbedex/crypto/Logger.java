/*
 * Thin wrappers over android.util.Log that check DebugConfig.debug on every call, so output
 * follows the latest DebugConfig.init and stays silent before it, since debug starts false.
 */
package com.calbedex.crypto;

import android.util.Log;

import com.calbedex.track.config.DebugConfig;

/** 统计 SDK 的日志，只在调试配置打开时输出 */
public final class Logger {

	private Logger() {
	}

	public static void d(String tag, String msg) {
		if (DebugConfig.debug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DebugConfig.debug) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (DebugConfig.debug) {
			Log.i(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (DebugConfig.debug) {
			Log.w(tag, msg);
		}
	}
}
