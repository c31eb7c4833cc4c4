/*
 * Gathers network, package and device facts, mostly by passing the Context straight to the core
 * DeviceUtils, and otherwise through the platform's PackageManager, ConnectivityManager and
 * NetworkInterface APIs. The methods share no state, so they can be called in any order.
 * isAppInstalled, getNetType and getIp turn a missing package, no active network or unreadable
 * interfaces into false or an empty string.
 */
package com.ixlavik.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import com.s1.lib.utils.DeviceUtils;

/** 网络与设备信息：交给核心库的 DeviceUtils */
public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		return DeviceUtils.isNetworkAvailable(context);
	}

	/**
	 * Flags 0 ask only for the basic package info; the NameNotFoundException thrown for an absent
	 * package becomes false.
	 */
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

	public static boolean isPackageInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	/** 当前网络的类型名（WIFI、MOBILE…），无网络时为 "" */
	public static String getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which maps to the empty
		// string.
		return info == null ? "" : info.getTypeName();
	}

	/** 本机第一个非回环的 IPv4 地址，没有时为 "" */
	public static String getIp() {
		try {
			// Collections.list throws on a null enumeration, so a null from getNetworkInterfaces
			// also ends in the catch and the empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte raw address is IPv4, so 16-byte IPv6 addresses are passed over, as
					// is loopback.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interface readable
		}
		return "";
	}

	public static String getImsi(Context context) {
		return DeviceUtils.getImsi(context);
	}

	public static String getImei(Context context) {
		return DeviceUtils.getIMEI(context);
	}

	public static String getApkSign(Context context) {
		return DeviceUtils.getSignature(context);
	}

	public static String getGameName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static int dip2px(Context context, float dip) {
		return DisplayUtil.dipToPx(context, dip);
	}

	/** 对话框内容的背景：白色圆角 */
	public static Drawable createContentBackground() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		// GradientDrawable takes this radius in pixels, so it is not scaled by density as dip2px
		// values are.
		background.setCornerRadius(12);
		return background;
	}
}
