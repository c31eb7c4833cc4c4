/*
 * Works in two phases. run() sends a GET to game_data/url with the save name, and this object is
 * the request's callback. On success, the answer's text is turned into an address by
 * plugin.getUrlFromJson, and the file is fetched by plugin.downloadFile in a task on
 * RequestExecutor's executor. A null download becomes "download failed", and a JSONException
 * becomes "bad answer: " plus its message. A server error is passed on as the ServerError object.
 * Every path ends in deliver, which calls the handler directly on the thread that finished the
 * work and skips a null handler.
 */
package com.dornero.android.game;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one named save of the signed-in player: asks the server for the save's address ({"result":{"url"}}), then
 * downloads it; the handler gets the bytes, or the error.
 */
final class DownloadTask implements Runnable, RequestCallback {
	final GamePlugin plugin;
	final String mark;
	final PluginResultHandler handler;

	DownloadTask(GamePlugin plugin, String mark, PluginResultHandler handler) {
		this.plugin = plugin;
		this.mark = mark;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", mark);
		RequestExecutor.request("GET", "game_data/url", params, 0x1101, null, this);
	}

	@Override
	public final void onSuccess(final Object json) {
		RequestExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				PluginResult result;
				try {
					byte[] data = plugin.downloadFile(plugin.getUrlFromJson(json.toString()));
					result = data == null ? new PluginResult(PluginResult.Status.ERROR, "download failed")
							: new PluginResult(PluginResult.Status.OK, data);
				} catch (JSONException e) {
					result = new PluginResult(PluginResult.Status.ERROR, "bad answer: " + e.getMessage());
				}
				deliver(result);
			}
		});
	}

	@Override
	public final void onError(ServerError error) {
		deliver(new PluginResult(PluginResult.Status.ERROR, error));
	}

	private void deliver(PluginResult result) {
		if (handler != null) {
			handler.onHandlePluginResult(result);
		}
	}
}
