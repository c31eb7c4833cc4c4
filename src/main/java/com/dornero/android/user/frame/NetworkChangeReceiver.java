/*
 * Broadcast receiver that restarts the login through resetLogin when the network is reachable and
 * the plugin's loggedIn flag is false.
 */
package com.dornero.android.user.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.utils.DeviceUtils;

/** 网络恢复而玩家还没登录时，重新开始后台登录 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final UserPlugin plugin;

	NetworkChangeReceiver(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Connectivity broadcasts also arrive when the network goes down, and the availability
		// check skips those.
		if (!plugin.loggedIn && DeviceUtils.isNetworkAvailable(context)) {
			plugin.resetLogin();
		}
	}
}
