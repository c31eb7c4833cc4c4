/*
 * After registration, records the account and sends a tracking event flagged true, then reports
 * success or failure to the register request's listener.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.Account;
import com.s1.lib.internal.ServerError;

/** 注册后登录新账号 */
final class RegisterAccountListener implements UserPlugin.AccountCallback {
	final RegisterCallback registerCallback;

	RegisterAccountListener(RegisterCallback callback) {
		this.registerCallback = callback;
	}

	@Override
	public void onSuccess(Account account) {
		registerCallback.plugin.onGetAccountInfoSuccess(account);
		registerCallback.plugin.setTrackEvent(account, true);
		if (registerCallback.callback.listener != null) {
			registerCallback.callback.listener.onResult(UserPlugin.LoginResultListener.RESULT_SUCCESS, "");
		}
	}

	@Override
	public void onError(ServerError error) {
		// Errors report RESULT_FAILED with the ServerError's text. onGetAccountInfoSuccess and
		// setTrackEvent are then skipped.
		if (registerCallback.callback.listener != null) {
			registerCallback.callback.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.toString());
		}
	}
}
