/*
 * Requests the plugin list for this device's UDID and PluginAPI.VERSION, then hands the outcome to
 * the screen's list adapter. On success the adapter gets a list, and on a server error it gets
 * null.
 */
package com.zennenex.plugin;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.zennenex.plugin.model.PluginInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** 从插件服务器取插件列表（{"result":[插件]}）交给列表；失败时列表显示加载失败 */
final class UpdateTask implements Runnable {
	final LineFollower activity;

	UpdateTask(LineFollower activity) {
		this.activity = activity;
	}

	/** 服务器的应答 */
	static final class PluginList {
		/**
		 * Filled from the response's "result" array. It stays null when that key is absent.
		 */
		PluginInfo[] result;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("udid", SkynetCache.get(activity).getNewUDID());
		params.put("version", String.valueOf(PluginAPI.VERSION));
		// PluginList.class tells the executor which type to map the response into. onSuccess then
		// casts the result back to it.
		RequestExecutor.request("GET", "plugin/list", params, 0x100, PluginList.class, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				PluginInfo[] plugins = ((PluginList) result).result;
				// A missing result array becomes an empty list, so updateItems receives null only
				// on an error and can tell the two cases apart.
				activity.listAdapter.updateItems(Arrays.asList(plugins == null ? new PluginInfo[0] : plugins));
			}

			@Override
			public void onError(ServerError error) {
				activity.listAdapter.updateItems(null);
			}
		});
	}
}
