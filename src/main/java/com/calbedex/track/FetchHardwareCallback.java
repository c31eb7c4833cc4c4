package com.calbedex.track;

import android.content.SharedPreferences;

import com.calbedex.crypto.HttpClient.HttpResponse;
import com.calbedex.crypto.HttpClient.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of "s/ua_e": the server's names for the device's six hardware values. They are saved in the prefs and the
 * bean; then the waiting report runs on the main thread, also when the fetch failed.
 */
final class FetchHardwareCallback implements ResponseCallback {
	private static final String[] KEYS = { "device_brand", "device_model", "resolution", "os", "os_version", "operators" };

	final CalbeDexAPI api;
	final SharedPreferences prefs;
	final CalbeDexAPI.TaskCallback task;

	FetchHardwareCallback(CalbeDexAPI api, SharedPreferences prefs, CalbeDexAPI.TaskCallback task) {
		this.api = api;
		this.prefs = prefs;
		this.task = task;
	}

	@Override
	public void onResult(String path, boolean success, HttpResponse response) {
		if (success) {
			try {
				JSONObject json = new JSONObject(response.body);
				SharedPreferences.Editor editor = prefs.edit();
				for (String key : KEYS) {
					editor.putString(key, json.optString(key, null));
				}
				editor.commit();
				HardwareBean bean = api.hardwareBean;
				bean.device_brand_server = json.optString("device_brand", null);
				bean.device_model_server = json.optString("device_model", null);
				bean.resolution_server = json.optString("resolution", null);
				bean.os_server = json.optString("os", null);
				bean.os_version_server = json.optString("os_version", null);
				bean.operators_server = json.optString("operators", null);
			} catch (JSONException e) {
				// the report still goes out, without the server's hardware names
			}
		}
		if (task != null) {
			CalbeDexAPI.MAIN_HANDLER.post(new ApplyHardwareTask(api, task));
		}
	}
}
