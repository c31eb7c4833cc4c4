/*
 * Generic report sent to stat/report with the caller's options unchanged.
 */
package com.calbedex.track;

import java.util.Map;

final class ReportEventTask extends EventTask {
	ReportEventTask(Map<String, Object> options) {
		super("stat/report", options);
	}
}
