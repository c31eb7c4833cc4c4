/*
 * Forwards info, debug and error log calls, tag and message unchanged, to the core library's
 * LogUtil.
 */
package com.ixlavik.lib.utils;

/** 调试日志：与核心库的 LogUtil 相同 */
public final class LogUtil {
	public static void i(String tag, String msg) {
		com.s1.lib.utils.LogUtil.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		com.s1.lib.utils.LogUtil.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		com.s1.lib.utils.LogUtil.e(tag, msg);
	}
}
