/*
 * Checks a request map before sending and returns a CheckResult whose message is empty on success.
 */
package com.calbedex.track;

import android.text.TextUtils;

import java.util.Map;

/** 上报前的本地检查：参数中必须有应用 key（consumerkey），给出的 action_id 不能为空 */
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
		// consumerkey is checked first, so a map failing both rules reports only the key; an empty
		// string counts as missing.
		if (key == null || TextUtils.isEmpty(key.toString())) {
			result.message = "consumerkey is missing";
		} else if (params.containsKey("action_id") && params.get("action_id") == null) {
			result.message = "action_id is empty";
		} else {
			result.valid = true;
			result.message = "";
		}
		return result;
	}
}
