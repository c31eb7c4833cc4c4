package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** No activity to register for, or the player is registered and may not change it. */
final class RegisterRejectedTask extends ResultTask {
  RegisterRejectedTask(ActivityPlugin plugin, PluginResultHandler handler)
  {
    super(handler, new PluginResult(PluginResult.Status.ERROR, "no activity, or already registered"));
  }
}
