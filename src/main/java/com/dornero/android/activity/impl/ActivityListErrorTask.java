/*
 * Wraps a failed activity-list request's ServerError object, not its text, in an ERROR result for
 * the callback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/** An activity list could not be fetched. */
final class ActivityListErrorTask extends ResultTask {
  ActivityListErrorTask(ActivityListCallback callback, ServerError error)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.ERROR, error));
  }
}
