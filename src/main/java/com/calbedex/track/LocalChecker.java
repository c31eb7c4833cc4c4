package com.calbedex.track;

import android.text.TextUtils;

import java.util.Map;

/** 上报前的本地检查：参数中必须有应用 key（consumerkey） */
final class LocalChecker {

	static final class CheckResult {
		boolean valid;
		String message;
	}

	private LocalChecker() {
	}

	static CheckResult validate(Map<String, Object> params) {
		CheckResult result = new CheckResult();
		Object key = params.get("consumerkey");
		result.valid = key != null && !TextUtils.isEmpty(key.toString());
		result.message = result.valid ? "" : "consumerkey is missing";
		return result;
	}
}
