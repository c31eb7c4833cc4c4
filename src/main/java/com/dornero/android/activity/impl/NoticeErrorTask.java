package com.dornero.android.activity.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/** The activity notices could not be fetched. */
final class NoticeErrorTask extends ResultTask {
  NoticeErrorTask(NoticeCallback callback, ServerError error)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.ERROR, error));
  }
}
