/*
 * Consumption event sent to stat/consume with the caller's options unchanged.
 */
package com.calbedex.track;

import java.util.Map;

final class ConsumeEventTask extends EventTask {
	ConsumeEventTask(Map<String, Object> options) {
		super("stat/consume", options);
	}
}
