package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

final class UserPluginAccountListener implements UserPlugin.AccountCallback {
	
	final LoginFlowB context;

	UserPluginAccountListener(LoginFlowB contextListener) {
		context = contextListener;
	}

	@Override
	public final void onSuccess(Account account) {
		context.plugin.onGetAccountSuccess(account, context.listener);
	}
	
	@Override
	public final void onError(ServerError error) {
		// loggedIn is cleared before the error reaches plugin.loginListener, not the flow's own
		// listener.
		context.plugin.loggedIn = false;
		if (context.plugin.loginListener != null) {
			context.plugin.loginListener.onError(error.err_code, error.err_detail);
		}
	}
}
