/*
 * AccountInfoTask built with false as its second argument, passing the plugin and callback through
 * unchanged.
 */
package com.dornero.android.user.frame;

/** 第三方登录插件给出令牌后取账号信息，不留缓存 */
final class PluginAccountInfoTask extends AccountInfoTask {
	PluginAccountInfoTask(UserPlugin plugin, UserPlugin.AccountCallback callback) {
		super(plugin, false, callback);
	}
}
