/*
 * Wraps the rewards request's ServerError object, not its text, in an ERROR result for the
 * RewardsCallback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/** The rewards could not be fetched. */
final class RewardsErrorTask extends ResultTask {
  RewardsErrorTask(RewardsCallback callback, ServerError error)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.ERROR, error));
  }
}
