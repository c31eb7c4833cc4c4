/*
 * One object is both the Runnable that sends the request and the callback that receives the reply,
 * so the cache flag and the caller's callback travel from send to reply without any other state.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.Account;
import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;

/** 取当前令牌的账号信息（account/basic_info）；cache 为 true 时把应答留一天供下次直接使用 */
class AccountInfoTask implements Runnable, RequestCallback {
	final UserPlugin plugin;
	final boolean cache;
	final UserPlugin.AccountCallback callback;

	AccountInfoTask(UserPlugin plugin, boolean cache, UserPlugin.AccountCallback callback) {
		this.plugin = plugin;
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public void run() {
		RequestExecutor.request("GET", "account/basic_info", null, 0x101, null, this);
	}

	@Override
	public void onSuccess(Object response) {
		if (cache) {
			// The reply is cached as raw text before it is parsed, so it is stored even when
			// callback is null; 24 * 60 * 60 = 86400.
			ResponseCache.getInstance().put("account/basic_info", response.toString(), 24 * 60 * 60);
		}
		if (callback != null) {
			// Gson maps the reply onto Account by field name.
			callback.onSuccess(new Gson().fromJson(response.toString(), Account.class));
		}
	}

	@Override
	public void onError(ServerError error) {
		// Errors are never cached; they only reach the callback, and only if there is one.
		if (callback != null) {
			callback.onError(error);
		}
	}
}
