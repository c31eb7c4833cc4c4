/*
 * Handles a player's info response by sending the nickname to native code, then starting the
 * avatar download, whose bytes arrive later through PlayerInfoCallback.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

/** 某个玩家的简要信息：昵称交给本地层，再下载头像 */
final class UserInfoCallback implements RequestCallback {
	final long playerId;

	UserInfoCallback(long playerId) {
		this.playerId = playerId;
	}

	@Override
	public void onSuccess(Object result) {
		// The nickname is reported with status 0 before the avatar download starts, so native code
		// sees the name first.
		P2pUserNative.Consiseinfo info = (P2pUserNative.Consiseinfo) result;
		P2pUserNative.onUserInfo(0, playerId, info.nickname);
		P2pUserNative.avatarLoader.loadAvatar(info.avatarUrl, new PlayerInfoCallback(playerId));
	}

	@Override
	public void onError(ServerError error) {
		// Errors pass the server's err_code and a null nickname, and no avatar is fetched.
		P2pUserNative.onUserInfo(error.err_code, playerId, null);
	}
}
