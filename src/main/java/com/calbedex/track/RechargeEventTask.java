/*
 * Recharge event sent to stat/recharge with the caller's options unchanged.
 */
package com.calbedex.track;

import java.util.Map;

final class RechargeEventTask extends EventTask {
	RechargeEventTask(Map<String, Object> options) {
		super("stat/recharge", options);
	}
}
