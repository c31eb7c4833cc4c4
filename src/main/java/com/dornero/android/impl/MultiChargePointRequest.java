/*
 * Serves the multi-channel charge point config from ResponseCache when a non-empty copy is there.
 * Otherwise it sends a GET whose reply MultiChargePointCallback caches and delivers.
 */
package com.dornero.android.impl;

import android.text.TextUtils;

import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultiChargePointRequest {
	private void postResult(final Plugin plugin, final PluginResultHandler cb,
			final PluginResult result) {
		// A cached hit is posted through the plugin too, so delivery to cb is asynchronous on both
		// paths.
		plugin.post(new ResultDeliveryTask(this, cb, result));
	}

	public final void fetch(final Plugin plugin, Map<String, Object> extra,
			final PluginResultHandler cb) {
		ResponseCache instance = ResponseCache.getInstance();
		
		String config = instance
				.get("payments/multi_charge_point");
		if (!TextUtils.isEmpty(config)) {
			postResult(plugin, cb, new PluginResult(PluginResult.Status.OK,
					config));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("consumer_key", SkynetCache
					.get().getConsumerKey());
			params.put("channel_id", SkynetCache.get()
					.getChannelId());
			if (null != extra) {
				Set<String> keySet = extra.keySet();
				// Extra entries are added after the base ones, so a key such as channel_id in
				// extra overrides the base value; each value must be a String or the cast throws
				// ClassCastException.
				for (String key : keySet) {
					params.put(key, (String) extra.get(key));
				}
			}

			RequestExecutor.request("GET",
					"payments/multi_charge_point",
					params, 0X00001101, null,
					new MultiChargePointCallback(this, plugin, cb));

		}
	}
}
