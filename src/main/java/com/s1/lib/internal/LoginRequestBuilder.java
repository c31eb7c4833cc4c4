/*
 * Collects form parameters for an account login, starting with the login type. On execute it adds
 * the consumer key and posts them to account/login in the background.
 */
package com.s1.lib.internal;

import java.util.HashMap;
import java.util.Map;

/** 组装一次账号登录（account/login）；应答是该账号的令牌（token_key、token_secret 的 JSON） */
public final class LoginRequestBuilder {
	private final Map<String, String> params = new HashMap<String, String>();
	private RequestCallback callback;

	LoginRequestBuilder(int type) {
		params.put("type", String.valueOf(type));
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		params.put("consumer_key", SkynetCache.get().getConsumerKey());
		// Flags 0x1100 have the lowest bit clear, so RequestExecutor adds no access_token. The
		// type is null, so the callback receives the response text.
		RequestExecutor.request("POST", "account/login", params, 0x1100, null, callback);
	}
}
