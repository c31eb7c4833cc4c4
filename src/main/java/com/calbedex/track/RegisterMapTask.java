/*
 * Registration sent to stat/register with caller-supplied options instead of an action id.
 */
package com.calbedex.track;

import java.util.Map;

final class RegisterMapTask extends EventTask {
	RegisterMapTask(Map<String, Object> options) {
		super("stat/register", options);
	}
}
