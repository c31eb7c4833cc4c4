/*
 * Passes the current activity's JSON text, unparsed, as an OK result to the callback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;

/** The current activity. */
final class ActivityInfoSuccessTask extends ResultTask {
  ActivityInfoSuccessTask(ActivityInfoCallback callback, String json)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.OK, json));
  }
}
