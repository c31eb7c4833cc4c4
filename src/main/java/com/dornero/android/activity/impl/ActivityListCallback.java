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
   * The key built by getActivityListData, so a later call with the same show type and version hits
   * this entry.
   */
  final String cacheKey;
  final PluginResultHandler handler;
  final ActivityPlugin plugin;
  final int showType;
  
  ActivityListCallback(ActivityPlugin paramActivityPlugin, String paramString, PluginResultHandler paramPluginResultHandler, int paramInt)
  {
    this.plugin = paramActivityPlugin;
    this.cacheKey = paramString;
    this.handler = paramPluginResultHandler;
    this.showType = paramInt;
  }
  
  @Override
  public final void onError(ServerError paramServerError)
  {
    // The show type is logged first, to tell failed list requests apart.
    LogUtil.e(this.plugin.logTag, this.showType + ",获取活动失败, error code=" + paramServerError.err_code + "," + paramServerError.err_detail);
    this.plugin.post(new ActivityListErrorTask(this, paramServerError));
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    String str = (String)paramObject;
    // The 12-hour default is kept when the setting is missing or not an integer.
    int i = 12;
    try
    {
      i = Integer.parseInt(SkynetCache.get().getConfig("activityInfoCache_hour"));
    }
    catch (Exception localException)
    {
      // keep the default cache lifetime
    }
    ResponseCache.getInstance().put(this.cacheKey, str, i * 60 * 60);
    this.plugin.post(new ActivityListSuccessTask(this, str));
  }
}
