/*
 * Runnable that asks the user plugin to show its login view when it runs.
 */
package com.dornero.android.user.frame;

/** 在主线程显示登录对话框 */
class LoginViewTask implements Runnable {
	final UserPlugin plugin;

	LoginViewTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		plugin.showLoginView();
	}
}
