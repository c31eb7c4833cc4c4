/*
 * Session start report to SESSION_START_PATH that creates a new session id on every params() call.
 */
package com.calbedex.track;

import java.util.Map;

/** 会话开始：生成新的 session_id（pid 由调用者设好） */
class SessionStartIdTask extends EventTask {
	SessionStartIdTask(Integer actionId) {
		this(withAction(actionId, null));
	}

	SessionStartIdTask(Map<String, Object> options) {
		super(CalbeDexAPI.SESSION_START_PATH, options);
	}

	@Override
	Map<String, Object> params() {
		// Stored on INSTANCE first, so SessionEndIdTask later sends the same id that goes out
		// here.
		CalbeDexAPI.INSTANCE.sessionId = CalbeDexAPI.currentTimeString();
		Map<String, Object> params = super.params();
		params.put("session_id", CalbeDexAPI.INSTANCE.sessionId);
		return params;
	}
}
