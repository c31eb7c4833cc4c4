/*
 * Session end report whose params() read the live session id and start time from
 * CalbeDexAPI.INSTANCE at execute time.
 */
package com.calbedex.track;

import java.util.Map;

/** 会话结束：带上本次 session_id 与时长（秒） */
class SessionEndIdTask extends EventTask {
	SessionEndIdTask(Integer actionId) {
		this(withAction(actionId, null));
	}

	SessionEndIdTask(Map<String, Object> options) {
		super("stat/session_end", options);
	}

	@Override
	Map<String, Object> params() {
		Map<String, Object> params = CalbeDexAPI.INSTANCE.buildCommonParams(options);
		Long start = CalbeDexAPI.INSTANCE.sessionStartTime;
		params.put("session_id", CalbeDexAPI.INSTANCE.sessionId);
		// Whole seconds, truncated: a start 95400 ms ago gives 95; no recorded start gives 0.
		params.put("duration", start == null ? 0 : (System.currentTimeMillis() - start) / 1000);
		return params;
	}
}
