/*
 * Ends an account lookup. Success passes the account to onGetAccountInfoSuccess and records a
 * track event with false. Failure shows the error as a toast and, if a loginHandler is set, sends
 * it an ERROR result with the error text.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.frame.bean.Account;

final class ToastAccountListener implements UserPlugin.AccountCallback {
	final UserPlugin plugin;

	ToastAccountListener(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onSuccess(Account account) {
		plugin.onGetAccountInfoSuccess(account);
		plugin.setTrackEvent(account, false);
	}
	
	@Override
	public final void onError(ServerError error) {
		plugin.makeToast(error.toString());

		if (plugin.loginHandler != null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
					error.toString());
			plugin.loginHandler.onHandlePluginResult(pluginResult);
		}
	}
}
