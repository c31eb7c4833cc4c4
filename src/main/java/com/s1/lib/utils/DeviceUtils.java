/*
 * Static readers of device, SIM, network, display, CPU and app-package facts, each taking what it
 * needs from the Context it is given. getIMEI, getImsi, getCpuFreq and getSignature turn a failure
 * into "" or 0 instead of throwing. getSimType builds on getOperators, and isDisplayReady tells
 * whether a dialog can be shown on an Activity now.
 */
package com.s1.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

/** 设备信息 */
public final class DeviceUtils {

	/** getSimType 的返回值 */
	public static final int SIM_UNKNOWN = 0, SIM_CHINA_MOBILE = 1, SIM_CHINA_UNICOM = 2, SIM_CHINA_TELECOM = 3;

	private DeviceUtils() {
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Density bucket in dots per inch, for example 480 on an xxhdpi screen, not the panel's
	 * measured ppi.
	 */
	public static int getPpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static boolean hasPermission(Context context, String permission) {
		// Also true during an IPC when the calling process holds the permission, not only when
		// this app does.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network gives false; connected means traffic can pass,
		// not merely that a connection is being set up.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 设备 IMEI；没有读取权限或无法取得时为 "" */
	public static String getIMEI(Context context) {
		try {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				// A null TelephonyManager makes this line throw NullPointerException, which the
				// catch below also turns into "".
				String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				return imei == null ? "" : imei;
			}
		} catch (RuntimeException e) {
			// no telephony, or the platform refuses the id
		}
		return "";
	}

	/** SIM 卡的 IMSI；没有读取权限或无法取得时为 "" */
	public static String getImsi(Context context) {
		try {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				// Same path as getIMEI: no permission, a null id or any RuntimeException all end
				// as "".
				String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
				return imsi == null ? "" : imsi;
			}
		} catch (RuntimeException e) {
			// no telephony, or the platform refuses the id
		}
		return "";
	}

	/** SIM 卡运营商代码（MCC+MNC），没有 SIM 卡时为 "" */
	public static String getOperators(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null service and a null operator both end as "", so callers such as getSimType need no
		// null check.
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/** 屏幕分辨率，如 "1080*1920" */
	public static String getResolution(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, in the current orientation, so a 1080 by 1920 panel held in landscape
		// gives "1920*1080".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** CPU 最高频率（kHz），读不到时为 0 */
	public static long getCpuFreq() {
		// Reads only cpu0's maximum. A missing file, an empty file (readLine gives null) and a
		// non-number all land in the catch and return 0.
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(
				"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
			return Long.parseLong(in.readLine().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 按 SIM 卡运营商（MCC+MNC）分类 */
	public static int getSimType(Context context) {
		// matches() tests the whole string, so "46001" gives SIM_CHINA_UNICOM while "460011" or ""
		// match nothing and give SIM_UNKNOWN.
		String op = getOperators(context);
		if (op.matches("4600[0278]")) {
			return SIM_CHINA_MOBILE;
		} else if (op.matches("4600[16]")) {
			return SIM_CHINA_UNICOM;
		} else if (op.matches("4600[35]|46011")) {
			return SIM_CHINA_TELECOM;
		}
		return SIM_UNKNOWN;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing own package lands here; a package without a versionName still returns
			// null from the line above.
			return "";
		}
	}

	/** 应用签名证书的 MD5（十六进制小写） */
	@SuppressWarnings("deprecation")
	public static String getSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			StringBuilder sb = new StringBuilder();
			if (info.signatures != null && info.signatures.length > 0) {
				// Only the first signer is hashed.
				Signature signature = info.signatures[0];
				for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
					// Formatting a negative byte adds 256, so -1 prints "ff"; the sixteen digest
					// bytes make 32 hex characters.
					sb.append(String.format("%02x", b));
				}
			}
			// No signatures gives an empty string, the same as a failure below.
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Activity 的窗口已显示、可以弹出对话框 */
	public static boolean isDisplayReady(Activity activity) {
		// The checks short-circuit in order, so a null Activity or window is never dereferenced.
		// The decor view has a window token only once it is attached, which is what showing a
		// dialog needs.
		return activity != null && !activity.isFinishing() && activity.getWindow() != null
				&& activity.getWindow().getDecorView().getWindowToken() != null;
	}
}
