/*
 * Converts dip to pixels by screen density, rounding half up: 3 dip at density 1.5 gives 4.5 +
 * 0.5, so 5.
 */
package com.ixlavik.lib.utils;

import android.content.Context;

/** 尺寸换算 */
public final class DisplayUtil {
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
