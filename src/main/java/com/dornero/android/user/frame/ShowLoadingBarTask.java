/*
 * Runnable that shows a progress dialog with the logining text and collects it in the plugin's
 * dialogs list.
 */
package com.dornero.android.user.frame;

import android.app.Activity;
import android.app.ProgressDialog;

/** 登录中：显示进度框 */
final class ShowLoadingBarTask implements Runnable {
	final UserPlugin plugin;
	final Activity activity;

	ShowLoadingBarTask(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// ProgressDialog.show creates a window, so this must run on the activity's UI thread. The
		// dialog is kept in plugin.dialogs rather than returned.
		plugin.dialogs.add(ProgressDialog.show(activity, null, plugin.getString("logining")));
	}
}
