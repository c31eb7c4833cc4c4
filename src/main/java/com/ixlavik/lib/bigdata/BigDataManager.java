/*
 * Singleton that checks whether a method id appears in the comma-separated list stored under
 * ok_status in the ixlavik_p preferences.
 */
package com.ixlavik.lib.bigdata;

import android.content.Context;

import java.util.Arrays;

/** 玩家的支付习惯：在本机用某支付方式成功付过款的玩家，是该方式的成熟用户 */
public final class BigDataManager {
	private static final BigDataManager INSTANCE = new BigDataManager();

	public static BigDataManager getInstance() {
		return INSTANCE;
	}

	public boolean isMaturityUser(Context context, String methodId) {
		String paid = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getString("ok_status", "");
		// The match is by whole element: with "3,17" stored, "17" matches but "1" does not.
		return Arrays.asList(paid.split(",")).contains(methodId);
	}
}
