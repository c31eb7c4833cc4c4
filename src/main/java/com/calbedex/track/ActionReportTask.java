/*
 * Action event sent to stat/action, with actionId merged under the caller's options.
 */
package com.calbedex.track;

import java.util.Map;

final class ActionReportTask extends EventTask {
	ActionReportTask(Integer actionId, Map<String, Object> options) {
		super("stat/action", withAction(actionId, options));
	}
}
