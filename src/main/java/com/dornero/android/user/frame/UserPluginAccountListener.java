/*
 * Ends an account lookup for a GuestLoginFlow. Success passes the account and the flow's listener
 * to onGetAccountSuccess, while failure clears loggedIn and reports code and detail to the
 * plugin's loginListener if it is set.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

final class UserPluginAccountListener implements UserPlugin.AccountCallback {
	
	final GuestLoginFlow flow;

	UserPluginAccountListener(GuestLoginFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void onSuccess(Account account) {
		flow.plugin.onGetAccountSuccess(account, flow.listener);
	}
	
	@Override
	public final void onError(ServerError error) {
		flow.plugin.loggedIn = false;
		if (flow.plugin.loginListener != null) {
			flow.plugin.loginListener.onError(error.err_code, error.err_detail);
		}
	}
}
