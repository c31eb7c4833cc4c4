/*
 * Wraps one private SharedPreferences file. Every write goes through apply, which updates memory
 * at once and writes to disk in the background, so a read right after a write on the same file
 * sees the new value.
 */
package com.dornero.android.user.frame;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存在本机的用户令牌（默认一份，另按登录方式各一份）与最后登录的用户 */
final class AccountStore {
	private final SharedPreferences prefs;

	AccountStore(Context context) {
		prefs = context.getSharedPreferences("skynet_user_accounts", Context.MODE_PRIVATE);
	}

	String getToken() {
		return prefs.getString("token", null);
	}

	String getSecret() {
		return prefs.getString("secret", null);
	}

	/**
	 * The slot number forms the key, so slot 3 reads token_3; no secret is stored per slot.
	 */
	String getTokenForSlot(int slot) {
		return prefs.getString("token_" + slot, null);
	}

	void saveToken(String token, String secret) {
		prefs.edit().putString("token", token).putString("secret", secret).apply();
	}

	/** 某一登录方式得到的令牌，同时成为当前令牌 */
	void saveAccount(int slot, String token, String secret) {
		// Writes the slot token, the current token and the current secret in one edit, so all
		// three change together.
		prefs.edit().putString("token_" + slot, token).putString("token", token).putString("secret", secret).apply();
	}

	void saveLastUser(String nickname, String id) {
		prefs.edit().putString("last_uname", nickname).putString("last_uid", id).apply();
	}

	/**
	 * Each getter returns null when nothing has been saved under its key.
	 */
	String getLastUname() {
		return prefs.getString("last_uname", null);
	}

	String getLastUid() {
		return prefs.getString("last_uid", null);
	}

	/**
	 * The avatar is saved separately from saveLastUser, so after a new user signs in it can still
	 * belong to the earlier user until it is updated.
	 */
	String getLastUserAvatar() {
		return prefs.getString("last_avatar", null);
	}

	void saveLastUserAvatar(String url) {
		prefs.edit().putString("last_avatar", url).apply();
	}
}
