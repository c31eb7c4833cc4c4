/*
 * Registration sent to stat/register carrying only action_id; a null id fails LocalChecker.
 */
package com.calbedex.track;

final class RegisterIdTask extends EventTask {
	RegisterIdTask(Integer actionId) {
		super("stat/register", withAction(actionId, null));
	}
}
