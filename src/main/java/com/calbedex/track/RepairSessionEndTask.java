/*
 * Sends stat/session_end for a saved earlier session, taking pid, session id and times from
 * SessionInfo rather than the live session.
 */
package com.calbedex.track;

import java.util.HashMap;
import java.util.Map;

/** 补报上次未结束的会话：用保存的 pid、session_id，时长到最后一次保存为止 */
final class RepairSessionEndTask extends EventTask {
	final CalbeDexAPI api;
	final LastSessionRecorder.SessionInfo info;

	RepairSessionEndTask(CalbeDexAPI api, LastSessionRecorder.SessionInfo info) {
		super("stat/session_end", new HashMap<String, Object>());
		this.api = api;
		this.info = info;
	}

	@Override
	Map<String, Object> params() {
		// Unlike EventTask.params, no addLastBriskInfo here; pid and session_id overwrite any
		// common values, and duration is e.g. (90000 - 30000) / 1000 = 60.
		Map<String, Object> params = api.buildCommonParams(options);
		params.put("pid", info.pid);
		params.put("session_id", info.sessionId);
		params.put("duration", (info.submitTime - info.startTime) / 1000);
		return params;
	}
}
