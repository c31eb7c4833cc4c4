package com.s1.lib.utils;

import android.content.Context;

/** 设备信息 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
