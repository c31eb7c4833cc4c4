/*
 * Handles the reply to the activity-info request that ActivityPlugin.getActivityInfo(handler)
 * sends. A failure is logged and posted as ActivityInfoErrorTask. A success becomes the plugin's
 * shared activityInfo, is cached as JSON under the key that method reads first, and is posted as
 * ActivityInfoSuccessTask.
 */
package com.dornero.android.activity.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.SkynetActivityInfo;

final class ActivityInfoCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final PluginResultHandler handler;
  
  ActivityInfoCallback(ActivityPlugin plugin, PluginResultHandler handler)
  {
    this.plugin = plugin;
    this.handler = handler;
  }
  
  @Override
  public final void onError(ServerError error)
  {
    LogUtil.e(this.plugin.logTag, "获取活动失败, error code=" + error.err_code + "," + error.err_detail);
    this.plugin.post(new ActivityInfoErrorTask(this, error));
  }
  
  @Override
  public final void onSuccess(Object response)
  {
    // The request names SkynetActivityInfo as its reply class, so the response arrives already
    // parsed; it replaces the plugin's current activity.
    this.plugin.activityInfo = ((SkynetActivityInfo)response);
    String json = new Gson().toJson(this.plugin.activityInfo);
    int cacheHours = 24;
    try
    {
      cacheHours = Integer.parseInt(SkynetCache.get().getConfig("activityInfoCache_hour"));
    }
    catch (Exception e)
    {
      // keep the default cache lifetime
    }
    // Hours times 3600: the default 24 gives a lifetime of 86400. A missing or non-numeric
    // activityInfoCache_hour makes parseInt throw, which keeps 24.
    ResponseCache.getInstance().put("v2/sdk_activity", json, cacheHours * 60 * 60);
    this.plugin.post(new ActivityInfoSuccessTask(this, json));
  }
}
