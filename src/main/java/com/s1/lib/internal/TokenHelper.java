/*
 * Posts the device UDID and the consumer key to account/token. It hands the token_key and
 * token_secret from the JSON answer, or the ServerError, to the listener on the main thread.
 */
package com.s1.lib.internal;

import android.content.Context;

import com.s1.lib.utils.UdidUtils;

import java.util.HashMap;
import java.util.Map;

/** 为本设备向服务器要一个游客令牌（account/token，以设备 UDID 标识） */
public class TokenHelper {

	/** 令牌请求的结果 */
	public interface TokenListener {
		void onTokenReceived(String token, String tokenSecret);

		void onError(ServerError error);
	}

	/** 服务器应答中的令牌 */
	static final class Token {
		String token_key;
		String token_secret;
	}

	public void requestToken(Context context, final TokenListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("udid", UdidUtils.getUdid(context));
		params.put("consumer_key", SkynetCache.get().getConsumerKey());
		// Flags 0x1100 leave the token bit clear, so no access_token is sent; Token.class makes
		// RequestExecutor parse the answer with Gson.
		RequestExecutor.request("POST", "account/token", params, 0x1100, Token.class, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				Token token = (Token) result;
				listener.onTokenReceived(token.token_key, token.token_secret);
			}

			@Override
			public void onError(ServerError error) {
				listener.onError(error);
			}
		});
	}
}
