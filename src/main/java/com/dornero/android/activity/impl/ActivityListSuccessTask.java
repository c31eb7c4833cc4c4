/*
 * Passes the activity list's JSON text, unparsed, as an OK result to the callback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;

/** An activity list. */
final class ActivityListSuccessTask extends ResultTask {
  ActivityListSuccessTask(ActivityListCallback callback, String json)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.OK, json));
  }
}
