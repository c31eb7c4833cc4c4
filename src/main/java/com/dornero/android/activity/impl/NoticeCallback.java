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
  
  NoticeCallback(ActivityPlugin paramActivityPlugin, PluginResultHandler paramPluginResultHandler)
  {
    this.plugin = paramActivityPlugin;
    this.handler = paramPluginResultHandler;
  }
  
  @Override
  public final void onError(ServerError paramServerError)
  {
    this.plugin.post(new NoticeErrorTask(this, paramServerError));
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    String str = (String)paramObject;
    // Notices default to 12 hours, which is shorter than activity info. The shared
    // activityInfoCache_hour setting overrides both.
    int i = 12;
    try
    {
      i = Integer.parseInt(SkynetCache.get().getConfig("activityInfoCache_hour"));
    }
    catch (Exception localException)
    {
      // keep the default cache lifetime
    }
    // For example, 12 hours is stored as 43200 seconds.
    ResponseCache.getInstance().put("activity_v2/list?action=notice", str, i * 60 * 60);
    this.plugin.post(new NoticeSuccessTask(this, str));
  }
}
