package com.dornero.android.activity.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** Hands an activity request's result to the caller's handler on the main thread; a null handler gets nothing. */
class ResultTask implements Runnable {
  final PluginResultHandler handler;
  final PluginResult result;

  ResultTask(PluginResultHandler handler, PluginResult result)
  {
    this.handler = handler;
    this.result = result;
  }

  @Override
  public void run()
  {
    if (this.handler != null) {
      this.handler.onHandlePluginResult(this.result);
    }
  }
}
