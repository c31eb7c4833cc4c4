/*
 * Adapter that forwards both token outcomes unchanged to a TokenCallback wrapped around this
 * object, adding no logic of its own.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.TokenHelper;

/** 后台登录拿到游客令牌后，以 TokenCallback 保存令牌并取账号信息，结果交给后台登录的回调 */
final class BackgroundTokenCallback implements TokenHelper.TokenListener {
	final UserPlugin plugin;
	final UserPlugin.AccountCallback accountCallback;
	final boolean retryWhenOnline;
	private final TokenCallback next;

	BackgroundTokenCallback(UserPlugin plugin, boolean retryWhenOnline) {
		this.plugin = plugin;
		this.retryWhenOnline = retryWhenOnline;
		// The account callback is read once here, so a later change to plugin.accountInfoCallback
		// does not affect this login.
		this.accountCallback = plugin.accountInfoCallback;
		this.next = new TokenCallback(new TokenOwner(this));
	}

	@Override
	public void onTokenReceived(String token, String tokenSecret) {
		next.onTokenReceived(token, tokenSecret);
	}

	@Override
	public void onError(ServerError error) {
		next.onError(error);
	}
}
