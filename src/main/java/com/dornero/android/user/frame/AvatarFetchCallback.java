/*
 * Two steps: the concise-info reply supplies the avatar URL, which is saved and then downloaded,
 * and the bytes go to a PlayerInfoCallback for the same player.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

/** 上次登录的玩家的简要信息：记下头像地址并下载头像 */
final class AvatarFetchCallback implements RequestCallback {
	final AccountStore store;
	final long playerId;

	AvatarFetchCallback(AccountStore store, long playerId) {
		this.store = store;
		this.playerId = playerId;
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a P2pUserNative.Consiseinfo; any other type fails the cast.
		P2pUserNative.Consiseinfo info = (P2pUserNative.Consiseinfo) result;
		store.saveLastUserAvatar(info.avatarUrl);
		P2pUserNative.avatarLoader.loadAvatar(info.avatarUrl, new PlayerInfoCallback(playerId));
	}

	@Override
	public void onError(ServerError error) {
		// A failed info request reports the error code to the native layer with no avatar data.
		P2pUserNative.onUserAvatarGot(error.err_code, playerId, null);
	}
}
