/*
 * Handles the account-and-password login response. It saves the token, then fetches account info
 * through DirectLoginCallback. Failures reach the request's listener.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.RegisterInfo;
import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

/** 账号密码登录的应答：保存令牌，再像直接登录一样取账号信息 */
final class TokenSavedCallback implements RequestCallback {
	final UserPlugin plugin;
	final UserPlugin.LoginRequest request;

	TokenSavedCallback(UserPlugin plugin, UserPlugin.LoginRequest request) {
		this.plugin = plugin;
		this.request = request;
	}

	@Override
	public void onSuccess(Object response) {
		// The response is parsed from its toString text with Gson, so it must be JSON carrying
		// token_key and token_secret.
		RegisterInfo info = new Gson().fromJson(response.toString(), RegisterInfo.class);
		plugin.saveToken(info.token_key, info.token_secret);
		plugin.getAccountInfo(new DirectLoginCallback(plugin, request), true);
	}

	@Override
	public void onError(ServerError error) {
		// Failures report only err_detail, not the whole error text that QuickLoginCallback sends.
		if (request.listener != null) {
			request.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.err_detail);
		}
	}
}
