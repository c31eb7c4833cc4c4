/*
 * Builds and sends the activity server's requests through RequestExecutor. Each request adds the
 * channel id from SkynetCache and hands the reply to the caller's RequestCallback. The list calls
 * are GETs on activity_v2/list that differ only in the parameters they add, while registration and
 * reward checks are POSTs.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceUtils;
import com.dornero.android.SkynetActivityInfo;

import java.util.HashMap;

/**
 * Static request builders for the activity server. They skip ResponseCache; ActivityPlugin reads it
 * before it calls them.
 */
public final class ActivityRequests
{
  public static void loadActivityList(int showType, RequestCallback callback)
  {
    // Short form, used for version 1: only channel, show type and consumer key.
    HashMap params = new HashMap();
    params.put("channel_id", SkynetCache.get().getChannelId());
    params.put("show_type", "" + showType);
    params.put("consumerkey", SkynetCache.get().getConsumerKey());
    RequestExecutor.request("GET", "activity_v2/list", params, 257, null, callback);
  }
  
  public static void loadActivityListV2(int showType, RequestCallback callback)
  {
    // Adds game version, SIM type and v=2 to the short form; getActivityNotice sends the same set
    // plus action=notice.
    HashMap params = new HashMap();
    params.put("channel_id", SkynetCache.get().getChannelId());
    params.put("show_type", "" + showType);
    params.put("consumerkey", SkynetCache.get().getConsumerKey());
    params.put("game_version", SkynetCache.get().getConfig("game_version"));
    params.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
    params.put("v", "2");
    RequestExecutor.request("GET", "activity_v2/list", params, 257, null, callback);
  }
  
  public static void loadActivityListWithParams(HashMap<String, String> params, RequestCallback callback)
  {
    // Writes into the caller's map, so these four keys replace any values the caller put there and
    // stay in the map after the call.
    params.put("channel_id", SkynetCache.get().getChannelId());
    params.put("consumerkey", SkynetCache.get().getConsumerKey());
    params.put("game_version", SkynetCache.get().getConfig("game_version"));
    params.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
    RequestExecutor.request("GET", "activity_v2/list", params, 257, null, callback);
  }
  
  public static void loadActivityInfo(RequestCallback callback)
  {
    RequestExecutor.request("GET", "v2/sdk_activity?channel_id=" + SkynetCache.get().getChannelId(), null, 257, SkynetActivityInfo.class, callback);
  }
  
  public static void submitRegistration(String name, String phoneNumber, RequestCallback callback)
  {
    // Requires a current activity: with none, reading activity_id throws. ActivityPlugin.register
    // checks isExistActivity before calling.
    SkynetActivityInfo currentActivity = ActivityPlugin.getInstance().getCurrentActivity();
    HashMap params = new HashMap();
    params.put("activity_id", currentActivity.activity_id);
    params.put("name", name);
    params.put("phone_number", phoneNumber);
    params.put("channel_id", SkynetCache.get().getChannelId());
    RequestExecutor.request("POST", "sdk_activity_info", params, 4353, null, callback);
  }
  
  /** Whether the activity's reward is there; the result goes straight to the given callback. */
  public static void checkReward(String activityId, RequestCallback callback)
  {
    HashMap params = new HashMap();
    params.put("channel_id", SkynetCache.get().getChannelId());
    params.put("consumerkey", SkynetCache.get().getConsumerKey());
    // The id goes out as act_id, not activity_id as in registration.
    params.put("act_id", activityId);
    RequestExecutor.request("POST", "activity_v2/check_reward_get", params, 257, null, callback);
  }
}
