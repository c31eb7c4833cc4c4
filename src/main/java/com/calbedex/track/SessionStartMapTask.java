/*
 * Session start report built from caller options rather than an action id.
 */
package com.calbedex.track;

import java.util.Map;

final class SessionStartMapTask extends SessionStartIdTask {
	SessionStartMapTask(Map<String, Object> options) {
		super(options);
	}
}
