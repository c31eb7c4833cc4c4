package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceUtils;
import com.dornero.android.SkynetActivityInfo;

import java.util.HashMap;

/**
 * Static request builders that send the same queries as ActivityPlugin but skip ResponseCache.
 */
public final class ActivityRequests
{
  public static void loadActivityList(int paramInt, RequestCallback paramRequestCallback)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("channel_id", SkynetCache.get().getChannelId());
    localHashMap.put("show_type", "" + paramInt);
    localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
    RequestExecutor.request("GET", "activity_v2/list", localHashMap, 257, null, paramRequestCallback);
  }
  
  /**
   * Same as loadActivityList plus game version, SIM type and v=2.
   */
  public static void loadActivityListV2(int paramInt, RequestCallback paramRequestCallback)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("channel_id", SkynetCache.get().getChannelId());
    localHashMap.put("show_type", "" + paramInt);
    localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
    localHashMap.put("game_version", SkynetCache.get().getConfig("game_version"));
    localHashMap.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
    localHashMap.put("v", "2");
    RequestExecutor.request("GET", "activity_v2/list", localHashMap, 257, null, paramRequestCallback);
  }
  
  /**
   * Writes into the caller's map and overwrites any channel_id, consumerkey, game_version or
   * sim_type already there.
   */
  public static void loadActivityListWithParams(HashMap<String, String> paramHashMap, RequestCallback paramRequestCallback)
  {
    paramHashMap.put("channel_id", SkynetCache.get().getChannelId());
    paramHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
    paramHashMap.put("game_version", SkynetCache.get().getConfig("game_version"));
    paramHashMap.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
    RequestExecutor.request("GET", "activity_v2/list", paramHashMap, 257, null, paramRequestCallback);
  }
  
  public static void loadActivityInfo(RequestCallback paramRequestCallback)
  {
    RequestExecutor.request("GET", "v2/sdk_activity?channel_id=" + SkynetCache.get().getChannelId(), null, 257, SkynetActivityInfo.class, paramRequestCallback);
  }
  
  /**
   * Requires a current activity, because a null one throws here. ActivityPlugin.register checks
   * isExistActivity before calling.
   */
  public static void submitRegistration(String paramString1, String paramString2, RequestCallback paramRequestCallback)
  {
    SkynetActivityInfo localSkynetActivity = ActivityPlugin.getInstance().getCurrentActivity();
    HashMap localHashMap = new HashMap();
    localHashMap.put("activity_id", localSkynetActivity.activity_id);
    localHashMap.put("name", paramString1);
    localHashMap.put("phone_number", paramString2);
    localHashMap.put("channel_id", SkynetCache.get().getChannelId());
    RequestExecutor.request("POST", "sdk_activity_info", localHashMap, 4353, null, paramRequestCallback);
  }
  
  /**
   * Same request as ActivityPlugin.getActivityRewards, but the result goes straight to the given
   * callback.
   */
  public static void checkReward(String paramString, RequestCallback paramRequestCallback)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("channel_id", SkynetCache.get().getChannelId());
    localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
    localHashMap.put("act_id", paramString);
    RequestExecutor.request("POST", "activity_v2/check_reward_get", localHashMap, 257, null, paramRequestCallback);
  }
}
