/*
 * Returns Locale.getDefault() as text, read anew on every call.
 */
package com.calbedex.crypto;

import java.util.Locale;

/** 设备语言 */
public final class LocaleUtils {

	private LocaleUtils() {
	}

	/** 如 "zh_CN" */
	public static String getLang() {
		return Locale.getDefault().toString();
	}
}
