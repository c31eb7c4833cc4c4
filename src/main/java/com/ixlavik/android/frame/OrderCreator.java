/*
 * Builds the payments/create params from the caller's extras plus channel, game type, SDK version
 * and the order's method, type, price and paid flag, then sends them in the background; the
 * callback gets the answer as a Payment.
 */
package com.ixlavik.android.frame;

import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;

import java.util.HashMap;

/** 在服务器上建立订单（payments/create），结果为 Payment；err_code 2 表示已付过 */
public final class OrderCreator {

	public static void init() {
	}

	public static void create(int methodId, int orderType, float price, HashMap<String, Object> extras,
			boolean paid, RequestCallback callback) {
		// Copies extras so the caller's map stays unchanged; an extras key that matches one set
		// below is overwritten.
		HashMap<String, Object> params = new HashMap<String, Object>(extras);
		params.put("quantity", 1);
		params.put("channel_id", IxlavikCache.get().getChannelId());
		params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
		params.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));
		params.put("paymethod", methodId);
		params.put("type", orderType);
		params.put("price", price);
		params.put("paid", paid ? 1 : 0);
		RequestExecutor.makeRequestInBackground("POST", "payments/create", params, 0x101101, Payment.class, callback);
	}
}
