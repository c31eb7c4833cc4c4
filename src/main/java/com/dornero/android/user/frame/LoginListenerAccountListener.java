/*
 * Routes the result of an account lookup. Success hands the account and the stored LoginListener
 * to the plugin's onGetAccountSuccess, while failure clears the plugin's loggedIn flag.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.dornero.android.user.frame.bean.Account;

final class LoginListenerAccountListener implements UserPlugin.AccountCallback {
	
	final UserPlugin plugin;
	final UserInterface.LoginListener listener;

	LoginListenerAccountListener(UserPlugin plugin, UserInterface.LoginListener listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Account account) {
		plugin.onGetAccountSuccess(account, listener);
	}
	
	@Override
	public final void onError(ServerError error) {
		plugin.loggedIn = false;
		// The error goes to the plugin's own loginListener field, not to the listener held in this
		// object, and carries the server's code and detail.
		if (plugin.loginListener != null) {
			plugin.loginListener.onError(error.err_code, error.err_detail);
		}
	}
}
