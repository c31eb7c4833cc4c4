/*
 * Runnable wrapper so that a background login can be posted; it reads the plugin's pendingHandler
 * when it runs, not when it is built.
 */
package com.dornero.android.user.frame;

/** 后台登录（启动时与失败重试时） */
final class BackgroundLoginTask implements Runnable {
	final UserPlugin plugin;

	BackgroundLoginTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		plugin.backgroundLogin(plugin.pendingHandler, true, 0);
	}
}
