/*
 * Adds nothing to PluginLoginHandler and exists as a distinct type for account switching.
 */
package com.dornero.android.user.frame;

/** 切换账号：第三方登录插件的结果 */
final class SwitchAccountLoginHandler extends PluginLoginHandler {
	SwitchAccountLoginHandler(UserPlugin plugin) {
		super(plugin);
	}
}
