/*
 * Adapts an account lookup to the plugin's background-login hooks: a fetched account goes to
 * onBackgroundLoginFinished and a server error goes to onBackgroundLoginFailed, with nothing else
 * done here.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

final class BackgroundLoginListener implements UserPlugin.AccountCallback {
	
	final UserPlugin plugin;

	BackgroundLoginListener(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onSuccess(Account account) {
		plugin.onBackgroundLoginFinished(account);
	}
	
	@Override
	public final void onError(ServerError error) {
		plugin.onBackgroundLoginFailed(error);
	}
}
