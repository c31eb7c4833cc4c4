/*
 * Completes a social login for the plugin-result path. On success it marks the plugin logged in,
 * rebuilds plugin.user from the given Player, runs the plugins that depend on login, and sends the
 * loginHandler an OK result. That result's JSON carries extra info, game id, open id, session id
 * and the user fields. On error it shows the error as a toast, clears loggedIn and sends an ERROR
 * result with no payload.
 */
package com.dornero.android.user.frame;

import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.frame.bean.Player;
import com.dornero.android.user.frame.bean.SocialLoginId;

final class SocialLoginCallback implements RequestCallback {

	final UserPlugin plugin;
	final Player player;

	SocialLoginCallback(UserPlugin plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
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

		// Dependent plugins run after plugin.user is filled and before the handler hears of the
		// login.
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

		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, loginData);
		// The login state set above stays in place even when no handler is set.
		if (plugin.loginHandler != null) {
			plugin.loginHandler.onHandlePluginResult(pluginResult);
		}
	}

	@Override
	public final void onError(ServerError error) {
		plugin.makeToast(error.toString());

		plugin.loggedIn = false;
		if (plugin.loginHandler != null) {
			// Login failed.
			PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR);
			plugin.loginHandler.onHandlePluginResult(pluginResult);
		}
	}
}
