/*
 * Singleton that forwards every call to SkynetCache.get(). All keys, config, channel and current
 * activity are therefore shared with the core library, and this class keeps no state of its own.
 */
package com.ixlavik.lib.internal;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.SkynetCache;

/** 支付 SDK 的运行时缓存：与核心库共用 SkynetCache（同一应用、渠道、配置与令牌） */
public final class IxlavikCache {
	private static final IxlavikCache INSTANCE = new IxlavikCache();

	public static IxlavikCache get() {
		return INSTANCE;
	}

	public Object get(String key) {
		return SkynetCache.get().get(key);
	}

	/**
	 * A value put here can be read by the core library under the same key, and it can overwrite
	 * the core library's value.
	 */
	public void put(String key, Object value) {
		SkynetCache.get().put(key, value);
	}

	public Context getApplicationContext() {
		return SkynetCache.get().getApplicationContext();
	}

	public String getChannelId() {
		return SkynetCache.get().getChannelId();
	}

	/** 配置值，缺少时为 "" */
	public String getConfig(String key) {
		return SkynetCache.get().getConfig(key);
	}

	public void setCurrentActivity(Activity activity) {
		SkynetCache.get().setCurrentActivity(activity);
	}
}
