package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.Account;
import com.s1.lib.internal.ServerError;

/** 注册后登录新账号 */
final class RegisterAccountListener implements UserPlugin.AccountCallback {
	final RegisterCallback context;

	RegisterAccountListener(RegisterCallback callback) {
		context = callback;
	}

	@Override
	public void onSuccess(Account account) {
		context.plugin.onGetAccountInfoSuccess(account);
		context.plugin.setTrackEvent(account, true);
		if (context.callback.listener != null) {
			context.callback.listener.onResult(UserPlugin.LoginResultListener.RESULT_SUCCESS, "");
		}
	}

	@Override
	public void onError(ServerError error) {
		if (context.callback.listener != null) {
			context.callback.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.toString());
		}
	}
}
