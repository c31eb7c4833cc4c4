/*
 * Handles the reply to an activity-list request from ActivityPlugin.getActivityListData. A failure
 * is logged with the show type and posted as ActivityListErrorTask. The JSON text of a success is
 * cached under the caller's key, which holds show type and request version, and is then posted as
 * ActivityListSuccessTask.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class ActivityListCallback
  implements RequestCallback
{
  /**
   * Built by getActivityListData, e.g. "activity_v2/list?show_type=3_v:2", so each show type and
   * version has its own cache entry.
   */
  final String cacheKey;
  final PluginResultHandler handler;
  final ActivityPlugin plugin;
  final int showType;
  
  ActivityListCallback(ActivityPlugin plugin, String cacheKey, PluginResultHandler handler, int showType)
  {
    this.plugin = plugin;
    this.cacheKey = cacheKey;
    this.handler = handler;
    this.showType = showType;
  }
  
  @Override
  public final void onError(ServerError error)
  {
    LogUtil.e(this.plugin.logTag, this.showType + ",获取活动失败, error code=" + error.err_code + "," + error.err_detail);
    this.plugin.post(new ActivityListErrorTask(this, error));
  }
  
  @Override
  public final void onSuccess(Object response)
  {
    String json = (String)response;
    // Reads the same config key as the activity-info cache but defaults to 12 hours, which is
    // 43200 once multiplied at the put below.
    int cacheHours = 12;
    try
    {
      cacheHours = Integer.parseInt(SkynetCache.get().getConfig("activityInfoCache_hour"));
    }
    catch (Exception e)
    {
      // keep the default cache lifetime
    }
    ResponseCache.getInstance().put(this.cacheKey, json, cacheHours * 60 * 60);
    this.plugin.post(new ActivityListSuccessTask(this, json));
  }
}
