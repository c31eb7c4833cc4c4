/*
 * Reads the saved id first and derives one only on a miss, so later calls return the stored value.
 */
package com.s1.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** 设备唯一标识：ANDROID_ID，没有时为一个随机 UUID；第一次取得后保存，之后不变 */
public final class UdidUtils {

	private UdidUtils() {
	}

	/**
	 * synchronized keeps two concurrent first calls from saving two different random ids.
	 */
	public static synchronized String getUdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("skynet_udid", Context.MODE_PRIVATE);
		String udid = prefs.getString("udid", null);
		if (udid == null) {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// isEmpty covers both null and "".
			if (TextUtils.isEmpty(udid)) {
				udid = UUID.randomUUID().toString();
			}
			// apply saves asynchronously but updates the in-memory preferences at once, so the
			// next call finds the value.
			prefs.edit().putString("udid", udid).apply();
		}
		return udid;
	}
}
