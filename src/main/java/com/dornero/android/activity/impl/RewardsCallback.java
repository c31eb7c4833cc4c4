/*
 * Passes the reward-check reply from ActivityRequests.checkReward on as RewardsSuccessTask with
 * the raw JSON text, or as RewardsErrorTask on failure; nothing is cached, so every call goes to
 * the server.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResultHandler;

final class RewardsCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final PluginResultHandler handler;
  
  RewardsCallback(ActivityPlugin plugin, PluginResultHandler handler)
  {
    this.plugin = plugin;
    this.handler = handler;
  }
  
  @Override
  public final void onError(ServerError error)
  {
    this.plugin.post(new RewardsErrorTask(this, error));
  }
  
  @Override
  public final void onSuccess(Object response)
  {
    response = (String)response;
    this.plugin.post(new RewardsSuccessTask(this, (String)response));
  }
}
