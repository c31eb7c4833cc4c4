/*
 * Wraps a third-party login. On completion it saves the returned token under the login type and
 * fetches account info through PluginAccountListener. On cancel or error it clears loggedIn and
 * forwards to the user plugin's loginListener, if one is set.
 */
package com.dornero.android.user.frame;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

import java.util.Map;

class PluginLoginFlow implements UserInterface.LoginListener {
	final int loginType;
	final UserInterface.LoginListener listener;
	final UserPlugin plugin;

	PluginLoginFlow(UserPlugin plugin, int loginType, UserInterface.LoginListener listener) {
		this.plugin = plugin;
		this.loginType = loginType;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		this.plugin.loggedIn = false;
		if (this.plugin.loginListener != null) {
			this.plugin.loginListener.onCancel();
		}
	}

	@Override
	public void onComplete(Object value) {
		// value must be a Map holding token_key and token_secret as strings. The whole map is also
		// passed on to getAccountInfo.
		Map params = (Map) value;
		String token = (String) params.get("token_key");
		String secret = (String) params.get("token_secret");
		this.plugin.saveToken(this.loginType, token, secret);
		this.plugin.getAccountInfo(params, new PluginAccountListener(this));
	}

	@Override
	public void onError(int code, String msg) {
		this.plugin.loggedIn = false;
		if (this.plugin.loginListener != null) {
			this.plugin.loginListener.onError(code, msg);
		}
	}
}
