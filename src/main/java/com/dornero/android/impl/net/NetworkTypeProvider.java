/*
 * A static helper that reads the active connection from ConnectivityManager on every call and
 * keeps no state of its own.
 */
package com.dornero.android.impl.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** 当前网络类型：4 为 Wi-Fi，2 为 2G，3 为 3G，0 为无网络或其他 */
public final class NetworkTypeProvider {

	/**
	 * Private so that the class is never instantiated; only the static method is meant to be
	 * called.
	 */
	private NetworkTypeProvider() {
	}

	@SuppressWarnings("deprecation")
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Null means no network is active, and a network that is still connecting or has dropped
		// also counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Wi-Fi is tested before the mobile subtype is read, so any Wi-Fi connection gives 4.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 4;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return 3;
		// Mobile subtypes not listed above, such as LTE, end up here and read as 0, the same as no
		// network at all.
		default:
			return 0;
		}
	}
}
