package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

final class PluginAccountListener implements UserPlugin.AccountCallback {
	final LoginFlowA context;

	PluginAccountListener(LoginFlowA contextListener) {
		context = contextListener;
	}

	@Override
	public final void onSuccess(Account account) {
		context.plugin.onGetAccountSuccess(account, context.listener);
	}
	
	@Override
	public final void onError(ServerError error) {
		// Success goes to the flow's listener, but errors go to plugin.loginListener, which may be
		// a different object.
		context.plugin.loggedIn = false;
		if (context.plugin.loginListener != null) {
			context.plugin.loginListener.onError(error.err_code, error.err_detail);
		}
	}
}
