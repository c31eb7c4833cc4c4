/*
 * Reports whether external storage is mounted for reading or for writing.
 */
package com.s1.lib.utils;

import android.content.Context;
import android.os.Environment;

/** 外部存储状态 */
public final class SystemUtils {

	private SystemUtils() {
	}

	public static boolean isSdcardReadable(Context context) {
		String state = Environment.getExternalStorageState();
		// A read-only mount counts as readable here but not as writable below.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isSdcardWritable(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
