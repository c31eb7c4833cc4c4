package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

/**
 * Success reports 1 with an empty message, and errors report -1 with the error text. Both reports
 * go only to a non-null callback.
 */
final class ForwardingAccountListener implements UserPlugin.AccountCallback {
	final QuickLoginCallback context;

	ForwardingAccountListener(QuickLoginCallback callback) {
		context = callback;
	}

	@Override
	public final void onSuccess(Account account) {
		context.plugin.onGetAccountInfoSuccess(account);
		// The track event is flagged true here, and false in ToastAccountListener.
		context.plugin.setTrackEvent(account, true);
		
		if (context.listener.listener != null) {
			context.listener.listener.onResult(1, "");
		}
	}
	
	@Override
	public final void onError(ServerError error) {
		if (context.listener.listener != null) {
			context.listener.listener.onResult(-1, error.toString());
		}
	}
}
