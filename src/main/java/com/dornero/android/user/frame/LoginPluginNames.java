/*
 * Maps a login type to the plugin name that handles it: 0 to weixin, 1 and 2 both to msdk.
 */
package com.dornero.android.user.frame;

/** 登录类型（Skynet.LOGIN_TYPE_*）对应的登录插件 */
final class LoginPluginNames {

	/** 未知类型为 null */
	static String getPluginName(int loginType) {
		switch (loginType) {
		case 0:
			return "weixin";
		case 1:
		case 2:
			return "msdk";
		default:
			return null;
		}
	}
}
