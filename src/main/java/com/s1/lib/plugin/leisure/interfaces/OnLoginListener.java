/*
 * Callback for plugins told of a login, given the logged-in UserInterface.
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.interfaces.PluginInterface;

/** 用户登录后被通知的插件 */
public interface OnLoginListener extends PluginInterface {
	void onUserLoggedIn(UserInterface user);
}
