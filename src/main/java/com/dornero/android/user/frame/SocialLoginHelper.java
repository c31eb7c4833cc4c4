/*
 * Static helper that posts player_id and extra_info to account/social_login and passes the
 * response, parsed as SocialLoginId, to the callback.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.SocialLoginId;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

/** 为已登录的玩家开一个社交会话（account/social_login），得到 open id 与会话 id */
final class SocialLoginHelper {

	/**
	 * Private constructor, so only the static login method is used.
	 */
	private SocialLoginHelper() {
	}

	static void login(String playerId, String extraInfo, RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("player_id", playerId);
		params.put("extra_info", extraInfo);
		RequestExecutor.request("POST", "account/social_login", params, 0x1101, SocialLoginId.class, callback);
	}
}
