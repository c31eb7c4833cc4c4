/*
 * Session end report built from caller options rather than an action id.
 */
package com.calbedex.track;

import java.util.Map;

final class SessionEndMapTask extends SessionEndIdTask {
	SessionEndMapTask(Map<String, Object> options) {
		super(options);
	}
}
