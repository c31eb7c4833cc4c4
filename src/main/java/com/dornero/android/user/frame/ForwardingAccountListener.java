package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

/**
 * Success reports RESULT_SUCCESS with an empty message, and errors report RESULT_FAILED with the
 * error text. Both reports go only to a non-null callback.
 */
final class ForwardingAccountListener implements UserPlugin.AccountCallback {
	final QuickLoginCallback quickLoginCallback;

	ForwardingAccountListener(QuickLoginCallback callback) {
		this.quickLoginCallback = callback;
	}

	@Override
	public final void onSuccess(Account account) {
		quickLoginCallback.plugin.onGetAccountInfoSuccess(account);
		// The track event is flagged true here, and false in ToastAccountListener.
		quickLoginCallback.plugin.setTrackEvent(account, true);
		
		if (quickLoginCallback.listener.listener != null) {
			quickLoginCallback.listener.listener.onResult(UserPlugin.LoginResultListener.RESULT_SUCCESS, "");
		}
	}
	
	@Override
	public final void onError(ServerError error) {
		if (quickLoginCallback.listener.listener != null) {
			quickLoginCallback.listener.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.toString());
		}
	}
}
