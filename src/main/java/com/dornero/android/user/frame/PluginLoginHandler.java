/*
 * Routes a third-party plugin's result. An OK result becomes a token for onPluginTokenGot, and any
 * other status goes to the user plugin's loginHandler.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.RegisterInfo;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** 第三方登录插件的结果：令牌（token_key、token_secret）交给用户插件登录，失败或取消转给登录的 handler */
class PluginLoginHandler extends PluginResultHandler {
	final UserPlugin plugin;

	PluginLoginHandler(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			// asObject converts the OK result into RegisterInfo, and only its two token fields are
			// used.
			RegisterInfo token = (RegisterInfo) result.asObject(RegisterInfo.class);
			plugin.onPluginTokenGot(token.token_key, token.token_secret);
		} else if (plugin.loginHandler != null) {
			plugin.loginHandler.onHandlePluginResult(result);
		}
	}
}
