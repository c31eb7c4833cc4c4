package com.ixlavik.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.s1.lib.utils.DeviceUtils;

/** 网络与设备信息：交给核心库的 DeviceUtils */
public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		return DeviceUtils.isNetworkAvailable(context);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getVersionName(Context context) {
		return DeviceUtils.getAppVersionName(context);
	}

	/** SIM 所属运营商：1 移动，2 联通，3 电信，0 未知 */
	public static int getOperatorType(Context context) {
		return DeviceUtils.getSimType(context);
	}
}
