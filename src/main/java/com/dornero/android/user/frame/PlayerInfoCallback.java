/*
 * Forwards one player's downloaded avatar bytes to P2pUserNative, with status -1 when the data is
 * null and 0 otherwise.
 */
package com.dornero.android.user.frame;

/** 头像下载完：交给游戏的本地层 */
final class PlayerInfoCallback implements AvatarLoader.Callback {
	final long playerId;

	PlayerInfoCallback(long playerId) {
		this.playerId = playerId;
	}

	@Override
	public void onAvatarLoaded(byte[] data) {
		P2pUserNative.onUserAvatarGot(data == null ? -1 : 0, playerId, data);
	}
}
