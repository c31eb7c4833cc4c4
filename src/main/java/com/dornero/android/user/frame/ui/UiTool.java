/*
 * Converts dp sizes to pixels for the user plugin's screens, using the context's display density.
 */
package com.dornero.android.user.frame.ui;

import android.content.Context;

import com.dornero.android.user.frame.UserPlugin;

/** 用户插件界面的尺寸换算 */
public class UiTool {
	final Context context;
	final UserPlugin plugin;

	public UiTool(Context context, UserPlugin plugin) {
		this.context = context;
		this.plugin = plugin;
	}

	/** dp 换算为像素 */
	public int dp(int value) {
		// Adding 0.5f before the cast rounds positive results to the nearest pixel, e.g. 3 dp at
		// density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
