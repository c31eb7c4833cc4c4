/*
 * Passes the rewards' JSON text, unparsed, as an OK result to the RewardsCallback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;

/** The rewards of an activity. */
final class RewardsSuccessTask extends ResultTask {
  RewardsSuccessTask(RewardsCallback callback, String json)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.OK, json));
  }
}
