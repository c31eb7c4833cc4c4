/*
 * Two stages: save the guest token, then fetch the account info with caching off, through a
 * UserPluginAccountListener wrapped around this flow.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.TokenHelper;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;

/** 游客登录：拿到游客令牌后保存并取账号信息，结果交给游戏的 LoginListener */
final class GuestLoginFlow implements TokenHelper.TokenListener {
	final UserPlugin plugin;
	final UserInterface.LoginListener listener;

	GuestLoginFlow(UserPlugin plugin, UserInterface.LoginListener listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public void onTokenReceived(String token, String tokenSecret) {
		// The token is stored before the account info is requested.
		plugin.saveToken(token, tokenSecret);
		plugin.getAccountInfo(new UserPluginAccountListener(this), false);
	}

	@Override
	public void onError(ServerError error) {
		// A token failure marks the plugin as logged out before the listener is told; a null
		// listener gets nothing.
		plugin.loggedIn = false;
		if (listener != null) {
			listener.onError(error.err_code, error.err_detail);
		}
	}
}
