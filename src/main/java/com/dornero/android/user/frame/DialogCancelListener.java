/*
 * Reacts to a cancelled login dialog by dismissing every dialog the plugin holds in
 * userLoginDialogs. It then reports a CANCEL result to the plugin's loginHandler when one is set.
 */
package com.dornero.android.user.frame;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.frame.ui.LoginDialog;

final class DialogCancelListener implements
		DialogInterface.OnCancelListener {

	final UserPlugin plugin;

	DialogCancelListener(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Dismissing all of them means cancelling one dialog closes the whole stack of login
		// screens.
		for (LoginDialog userLoginDialog : plugin.userLoginDialogs) {
			userLoginDialog.dismiss();
		}

		if (plugin.loginHandler != null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.CANCEL);
			plugin.loginHandler.onHandlePluginResult(pluginResult);
		}
	}
}
