/*
 * Singleton cache in a private preferences file obtained through SkynetCache's context. Each value
 * is stored beside an expiry time in milliseconds under key + "#expires".
 */
package com.s1.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** 有时效的字符串缓存，保存在 SharedPreferences 中；过期的项读出为 null */
public final class ResponseCache {

	private static final ResponseCache INSTANCE = new ResponseCache();

	public static ResponseCache getInstance() {
		return INSTANCE;
	}

	private static SharedPreferences prefs() {
		return SkynetCache.get().getApplicationContext()
				.getSharedPreferences("skynet_response_cache", Context.MODE_PRIVATE);
	}

	/** @param ttlSeconds 有效秒数，0 表示不缓存 */
	public void put(String key, String value, long ttlSeconds) {
		prefs().edit().putString(key, value)
				.putLong(key + "#expires", System.currentTimeMillis() + ttlSeconds * 1000).apply();
	}

	public String get(String key) {
		SharedPreferences prefs = prefs();
		// A key with no stored expiry reads as 0 and so counts as expired, and expired entries are
		// deleted on read. With a ttl of 0 the expiry equals the write time, so get returns null
		// at once.
		if (System.currentTimeMillis() >= prefs.getLong(key + "#expires", 0)) {
			prefs.edit().remove(key).remove(key + "#expires").apply();
			return null;
		}
		return prefs.getString(key, null);
	}
}
