package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;

/** The player is registered for the activity. */
final class RegisterSuccessTask extends ResultTask {
  RegisterSuccessTask(RegisterCallback callback)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.OK, callback.name));
  }
}
