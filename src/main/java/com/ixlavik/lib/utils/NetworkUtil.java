package com.ixlavik.lib.utils;

import android.content.Context;

import com.s1.lib.utils.DeviceUtils;

/** 网络与设备信息：交给核心库的 DeviceUtils */
public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		return DeviceUtils.isNetworkAvailable(context);
	}
}
