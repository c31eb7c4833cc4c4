package com.ixlavik.android.frame;

import android.content.Context;

import com.ixlavik.lib.utils.NetworkUtil;

/** Names the security software installed beside the game, for the order details ("" when none). */
public class SecurityChecker {
	private static final String[][] KNOWN = { { "com.qihoo360.mobilesafe", "360" }, { "com.tencent.qqpimsecure", "qqpim" },
			{ "com.lbe.security", "lbe" } };

	public String check(Context context) {
		StringBuilder found = new StringBuilder();
		for (String[] app : KNOWN) {
			if (NetworkUtil.isAppInstalled(context, app[0])) {
				found.append(found.length() > 0 ? "," : "").append(app[1]);
			}
		}
		return found.toString();
	}
}
