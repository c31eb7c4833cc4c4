/*
 * Samples the connection once, at construction, into the single field sent as net; no active
 * network and a network not yet connected both give none.
 */
package com.calbedex.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedex.track.annotation.ParamField;

/** 当前网络：net 为 wifi、mobile 或 none */
final class NetworkStateBean extends BaseParams {
	@ParamField
	String net;

	NetworkStateBean(Context context) {
		super(context);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			net = "none";
		} else {
			// Every connected type other than Wi-Fi, ethernet included, is reported as mobile.
			net = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		}
	}
}
