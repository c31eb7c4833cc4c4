/*
 * Handles the reply to the notice request from ActivityPlugin.getActivityNotice. A success caches
 * the JSON text for activityInfoCache_hour hours, 12 by default, and posts NoticeSuccessTask. A
 * failure posts NoticeErrorTask without logging.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;

final class NoticeCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final PluginResultHandler handler;
  
  NoticeCallback(ActivityPlugin plugin, PluginResultHandler handler)
  {
    this.plugin = plugin;
    this.handler = handler;
  }
  
  @Override
  public final void onError(ServerError error)
  {
    this.plugin.post(new NoticeErrorTask(this, error));
  }
  
  @Override
  public final void onSuccess(Object response)
  {
    String json = (String)response;
    int cacheHours = 12;
    try
    {
      cacheHours = Integer.parseInt(SkynetCache.get().getConfig("activityInfoCache_hour"));
    }
    catch (Exception e)
    {
      // keep the default cache lifetime
    }
    // Fixed key, the one getActivityNotice checks, so one reply serves later calls of any show
    // type until it expires.
    ResponseCache.getInstance().put("activity_v2/list?action=notice", json, cacheHours * 60 * 60);
    this.plugin.post(new NoticeSuccessTask(this, json));
  }
}
