package com.calbedex.track;

import com.calbedex.crypto.HttpClient.HttpResponse;
import com.calbedex.crypto.HttpClient.ResponseCallback;

/** A session restarted after the app came back: the outside activity is forgotten. */
final class ActivityChangeCallback implements ResponseCallback {
	final TopActivityMonitor monitor;

	ActivityChangeCallback(TopActivityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onResult(String path, boolean success, HttpResponse response) {
		if (success) {
			monitor.lastActivity = null;
		}
	}
}
