package com.calbedex.track;

import com.calbedex.crypto.HttpClient.HttpResponse;
import com.calbedex.crypto.HttpClient.ResponseCallback;

/** Records the session result as SessionReportCallback does, then hands it to the caller's callback. */
final class ResponseWrapper implements ResponseCallback {
	final ResponseCallback callback;

	ResponseWrapper(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(String path, boolean success, HttpResponse response) {
		new CalbeDexAPI.SessionReportCallback().onResult(path, success, response);
		if (callback != null) {
			callback.onResult(path, success, response);
		}
	}
}
