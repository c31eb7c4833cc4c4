/*
 * Static pass-through to the core library's BasicConfigStore for int, float and string keys.
 * Values written here, such as PayTask's last_method_id and last_payment_price, are the same ones
 * the core library reads, and this class caches nothing.
 */
package com.ixlavik.lib.utils;

import com.s1.lib.utils.BasicConfigStore;

/** 基本配置的存取（未设置的数值为 -1）：与核心库的 BasicConfigStore 相同 */
public final class BasicConfig {
	public static int getInt(String key) {
		return BasicConfigStore.getInt(key);
	}

	public static void putInt(String key, int value) {
		BasicConfigStore.putInt(key, value);
	}

	public static float getFloat(String key) {
		return BasicConfigStore.getFloat(key);
	}

	public static void putFloat(String key, float value) {
		BasicConfigStore.putFloat(key, value);
	}

	public static String getString(String key) {
		return BasicConfigStore.getString(key);
	}

	public static void putString(String key, String value) {
		BasicConfigStore.putString(key, value);
	}
}
