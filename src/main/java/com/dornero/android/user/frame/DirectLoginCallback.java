/*
 * Account reply handler for a login with the saved token: on success it records the account and
 * the tracking event, and both outcomes reach the request's listener if one is set.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.Account;
import com.s1.lib.internal.ServerError;

/** 用保存的令牌直接登录上次的账号 */
final class DirectLoginCallback implements UserPlugin.AccountCallback {
	final UserPlugin plugin;
	final UserPlugin.LoginRequest request;

	DirectLoginCallback(UserPlugin plugin, UserPlugin.LoginRequest request) {
		this.plugin = plugin;
		this.request = request;
	}

	@Override
	public void onSuccess(Account account) {
		plugin.onGetAccountInfoSuccess(account);
		plugin.setTrackEvent(account, false);
		if (request.listener != null) {
			// Success reports an empty message, while failure carries the server's err_detail for
			// display.
			request.listener.onResult(UserPlugin.LoginResultListener.RESULT_SUCCESS, "");
		}
	}

	@Override
	public void onError(ServerError error) {
		if (request.listener != null) {
			request.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.err_detail);
		}
	}
}
