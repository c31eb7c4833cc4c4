/*
 * Handles the quick-register response. It saves the new account's token, then fetches account info
 * through ForwardingAccountListener. Server errors reach the request's listener as RESULT_FAILED.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.RegisterInfo;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

/** 快速注册的应答：保存新账号的令牌并登录它 */
final class QuickLoginCallback implements RequestCallback {
	final UserPlugin plugin;
	final UserPlugin.LoginRequest listener;

	QuickLoginCallback(UserPlugin plugin, UserPlugin.LoginRequest request) {
		this.plugin = plugin;
		this.listener = request;
	}

	@Override
	public void onSuccess(Object result) {
		// result arrives already typed as RegisterInfo, unlike TokenSavedCallback, which parses
		// the response text with Gson.
		RegisterInfo info = (RegisterInfo) result;
		plugin.saveToken(info.token_key, info.token_secret);
		plugin.getAccountInfo(new ForwardingAccountListener(this), true);
	}

	@Override
	public void onError(ServerError error) {
		// With a null listener the failure goes unreported.
		if (listener.listener != null) {
			listener.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.toString());
		}
	}
}
