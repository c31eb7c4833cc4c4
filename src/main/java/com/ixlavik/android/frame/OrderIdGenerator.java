package com.ixlavik.android.frame;

import com.ixlavik.lib.utils.OrderIdUtil;

/** Local order ids: the raw id (user_game_channel_product_time) becomes a fixed-length digest that hides it. */
public final class OrderIdGenerator {
	public static String disturb(String raw) {
		return OrderIdUtil.digest(raw);
	}
}
