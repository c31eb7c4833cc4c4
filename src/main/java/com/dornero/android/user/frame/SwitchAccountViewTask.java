/*
 * Adds nothing to LoginViewTask and exists as a distinct type for account switching.
 */
package com.dornero.android.user.frame;

/** 切换账号：在主线程显示登录对话框 */
final class SwitchAccountViewTask extends LoginViewTask {
	SwitchAccountViewTask(UserPlugin plugin) {
		super(plugin);
	}
}
