package com.ixlavik.lib.config;

import com.s1.lib.config.SkynetConfig;

/** 支付 SDK 的调试开关：与核心库的调试版本一致 */
public final class AppConfig {
	public static boolean DEBUG = SkynetConfig.DEBUG_VERSION;
}
