/*
 * Wraps a failed current-activity request's ServerError object, not its text, in an ERROR result
 * for the callback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/** The current activity could not be fetched. */
final class ActivityInfoErrorTask extends ResultTask {
  ActivityInfoErrorTask(ActivityInfoCallback callback, ServerError error)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.ERROR, error));
  }
}
