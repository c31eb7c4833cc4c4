/*
 * Finishes a nickname update request. On success it writes the new nickname into both the cached
 * account's player and the plugin's user, marks the player as having a password, and reports OK
 * with a code 0 "ok" response. On error it reports ERROR with the server's code and detail.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class NicknameUpdateCallback implements RequestCallback {

	final UserPlugin plugin;
	final String nickname;
	final PluginResultHandler handler;

	NicknameUpdateCallback(UserPlugin plugin, String nickname,
			PluginResultHandler handler) {
		this.plugin = plugin;
		this.nickname = nickname;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(Object response) {
		plugin.account.player.nickname = nickname;
		plugin.account.player.has_password = true;
		plugin.user.username = nickname;

		// The local fields above are updated even when no handler was given; only the report is
		// skipped.
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, plugin
					.makeResp(0, "ok", null)));
		}
	}

	@Override
	public final void onError(ServerError error) {

		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, plugin
					.makeResp(error.err_code, error.err_detail, null)));
		}
	}
}
