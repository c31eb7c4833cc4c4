package com.ixlavik.lib.config;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceUtils;

/** 支付 SDK 的调试开关：与核心库的调试版本一致 */
public final class AppConfig {
	public static boolean DEBUG = SkynetConfig.DEBUG_VERSION;

	/** 1 when the login can be reached (network up), so a missing login is the player's; else 0 */
	public static int getLoginState() {
		return DeviceUtils.isNetworkAvailable(SkynetCache.get().getApplicationContext()) ? 1 : 0;
	}
}
