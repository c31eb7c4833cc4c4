/*
 * Session start with empty options whose execute uses requestGetWithCallback so the caller's
 * callback receives the result.
 */
package com.calbedex.track;

import com.calbedex.crypto.HttpClient.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/** 回到前台时重新开始会话，结果交给 callback */
final class StartSessionTask extends SessionStartIdTask {
	final ResponseCallback callback;

	StartSessionTask(ResponseCallback callback) {
		super(new HashMap<String, Object>());
		this.callback = callback;
	}

	@Override
	public void execute() {
		// params() creates the new session id before validation and sending.
		Map<String, Object> params = params();
		CalbeDexAPI.requestGetWithCallback(CalbeDexAPI.INSTANCE.context, LocalChecker.validate(params), path, params,
				callback);
	}
}
