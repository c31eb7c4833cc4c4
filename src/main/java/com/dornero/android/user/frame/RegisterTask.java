/*
 * Runnable that posts account/register with the login name, password, consumer key and UDID from
 * SkynetCache. The response is parsed as RegisterInfo and handed to the given callback.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.RegisterInfo;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;

import java.util.HashMap;
import java.util.Map;

/** 注册账号（account/register）；autoLogin 为 "1" 时是快速注册。应答为新账号的令牌 */
final class RegisterTask implements Runnable {
	final UserPlugin plugin;
	final String autoLogin;
	final String username;
	final String password;
	final RequestCallback callback;

	RegisterTask(UserPlugin plugin, String autoLogin, String username, String password, RequestCallback callback) {
		this.plugin = plugin;
		this.autoLogin = autoLogin;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A fresh map on each run, so running the task twice sends two independent requests.
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_name", username);
		params.put("password", password);
		params.put("consumer_key", SkynetCache.get().getConsumerKey());
		params.put("udid", SkynetCache.get().getNewUDID());
		// A null autoLogin leaves the auto_login key out of the request entirely instead of
		// sending an empty value.
		if (autoLogin != null) {
			params.put("auto_login", autoLogin);
		}
		RequestExecutor.request("POST", "account/register", params, 0x1100, RegisterInfo.class, callback);
	}
}
