package com.dornero.android.user.frame;

import com.dornero.android.user.frame.ui.LoginDialog;

/** 已取得账号：关闭还开着的登录对话框 */
final class UserGotRunnable implements Runnable {
	final UserPlugin plugin;

	UserGotRunnable(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		for (LoginDialog dialog : plugin.userLoginDialogs) {
			dialog.dismiss();
		}
		plugin.userLoginDialogs.clear();
	}
}
