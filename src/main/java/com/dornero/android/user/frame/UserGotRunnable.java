/*
 * Runnable that serializes the plugin's current account to JSON with Gson and hands it, with the
 * application context, to writeUserInfoToLocalDisk.
 */
package com.dornero.android.user.frame;

import com.google.gson.Gson;

/** 已取得账号：把账号信息加密保存到 sdcard（cache.data） */
final class UserGotRunnable implements Runnable {
	final UserPlugin plugin;

	UserGotRunnable(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		plugin.writeUserInfoToLocalDisk(plugin.getApplicationContext(), new Gson().toJson(plugin.getAccount()));
	}
}
