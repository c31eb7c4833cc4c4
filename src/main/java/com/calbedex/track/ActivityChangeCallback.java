package com.calbedex.track;

import com.calbedex.crypto.HttpClient2.HttpResponse2;
import com.calbedex.crypto.HttpClient2.ResponseCallback;

/** A session restarted after the app came back: the outside activity is forgotten. */
final class ActivityChangeCallback implements ResponseCallback {
	final TopActivityMonitor monitor;

	ActivityChangeCallback(TopActivityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onResult(String path, boolean success, HttpResponse2 response) {
		if (success) {
			monitor.lastActivity = null;
		}
	}
}
