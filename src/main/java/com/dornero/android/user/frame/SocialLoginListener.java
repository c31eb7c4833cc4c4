/*
 * Completes a social login for the LoginListener path. On success it marks the plugin logged in,
 * rebuilds plugin.user from the given Player, and runs the login-dependent plugins. It then passes
 * the listener a JSON string with extra info, game id, open id, session id and the user fields. On
 * error it clears loggedIn and passes the server's code and detail, with no toast.
 */
package com.dornero.android.user.frame;

import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.dornero.android.user.frame.bean.Player;
import com.dornero.android.user.frame.bean.SocialLoginId;

final class SocialLoginListener implements RequestCallback {

	final UserPlugin plugin;
	final Player player;
	final UserInterface.LoginListener listener;

	SocialLoginListener(UserPlugin plugin, Player player, UserInterface.LoginListener listener) {
		this.plugin = plugin;
		this.player = player;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object sessionData) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserPlugin", "Open id & session id are got.");
		}

		plugin.loggedIn = true;

		SocialLoginId sessionDataResp = (SocialLoginId) sessionData;

		// A fresh User replaces any earlier one, so no field carries over from a previous login.
		plugin.user = new UserPlugin.User();
		plugin.user.avatarUrl = player.avatar_url;
		plugin.user.username = player.nickname;
		plugin.user.userID = player.id;

		// Dependent plugins run before the listener is told, and they run even when the listener
		// is null.
		plugin.invokeLoginDependedPlugins();

		JsonObject loginData = new JsonObject();
		loginData.addProperty("extra_info", plugin.extraInfo);
		// Reads plugin.account.game, so the account must already be loaded when this callback
		// fires.
		loginData.addProperty("game_id", plugin.account.game.id);

		loginData.addProperty("open_id", sessionDataResp.openid);
		loginData.addProperty("session_id", sessionDataResp.sessionid);
		loginData.addProperty("user_name", plugin.user.username);
		loginData.addProperty("user_id", plugin.user.userID);
		loginData.addProperty("avatar_url", plugin.user.avatarUrl);

		// The JSON is sent as a string, unlike SocialLoginCallback, which sends the JsonObject
		// inside a PluginResult.
		if (listener != null) {
			listener.onComplete(loginData.toString());
		}
	}

	@Override
	public final void onError(ServerError error) {
		plugin.loggedIn = false;
		if (listener != null) {
			listener.onError(error.err_code, error.err_detail);
		}
	}
}
