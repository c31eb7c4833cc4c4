/*
 * Passes the notices' JSON text, unparsed, as an OK result to the NoticeCallback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;

/** The activity notices. */
final class NoticeSuccessTask extends ResultTask {
  NoticeSuccessTask(NoticeCallback callback, String json)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.OK, json));
  }
}
