package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Relays the reward check result to the handler on the plugin's posting path. Nothing is cached.
 */
final class RewardsCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final PluginResultHandler handler;
  
  RewardsCallback(ActivityPlugin paramActivityPlugin, PluginResultHandler paramPluginResultHandler)
  {
    this.plugin = paramActivityPlugin;
    this.handler = paramPluginResultHandler;
  }
  
  @Override
  public final void onError(ServerError paramServerError)
  {
    this.plugin.post(new RewardsErrorTask(this, paramServerError));
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    // The response must be a String, otherwise the cast throws ClassCastException.
    paramObject = (String)paramObject;
    this.plugin.post(new RewardsSuccessTask(this, (String)paramObject));
  }
}
