/*
 * Singleton plugin that fetches the current activity, activity lists, notices and rewards from the
 * server, registers players and reports scores. Each cached fetch checks ResponseCache first and
 * answers the handler at once on a hit. On a miss, a callback class sends the request, caches the
 * reply and posts a result task. The shared activityInfo field is set from the cache or by
 * ActivityInfoCallback and updated by RegisterCallback; it gates registration, score reporting and
 * the leaderboard. onInitialize must run before anything that reads strings or drawables,
 * including isExistActivity.
 */
package com.dornero.android.activity.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ActivityAbstract;
import com.s1.lib.plugin.leisure.interfaces.LoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.SkynetActivityInfo;
import com.dornero.android.SkynetNotice;
import com.dornero.android.report.SkynetReport;
import com.s1.lib.plugin.interfaces.NoticeInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlugin
  extends ActivityAbstract
  implements OnLoginListener, NoticeInterface
{
  /**
   * Values of update_info; register rejects an already registered user when it equals 2.
   */
  public static final int ALLOW_UPDATE_INFO = 1;
  /**
   * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
   */
  private static volatile ActivityPlugin instance;
  private static final byte[] instanceLock = new byte[0];
  public static final int NOT_ALLOW_UPDATE_INFO = 2;
  protected float density;
  /**
   * Current activity, null until fetched or read from cache; callbacks in this package write it
   * directly.
   */
  SkynetActivityInfo activityInfo;
  EncryptedConfigLoader cacheManager = null;
  String logTag = "ActivityPlugin";
  protected final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Null until onInitialize; getString, getDrawable and isExistActivity need it.
   */
  ResourceManager resourceManager = null;
  
  private ActivityPlugin() {}
  
  /**
   * version picks the request form: 1 sends the short query, and any other value sends the v2
   * query with game version and SIM type.
   */
  private void getActivityListData(int showType, PluginResultHandler handler, int version)
  {
    // Show type 3 with version 2 gives "activity_v2/list?show_type=3_v:2", the same key
    // ActivityListCallback caches under.
    String cacheKey = "activity_v2/list?show_type=" + showType + "_v:" + version;
    String cached = ResponseCache.getInstance().get(cacheKey);
    // A hit answers synchronously on the caller's thread without posting; with no handler it does
    // nothing.
    if (!TextUtils.isEmpty(cached))
    {
      Log.d(this.logTag, "sdk_activity:" + cached);
      if (handler != null) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, cached));
      }
    }
    else
    {
      ActivityListCallback listCallback = new ActivityListCallback(this, cacheKey, handler, showType);
      if (version == 1)
      {
        ActivityRequests.loadActivityList(showType, listCallback);
      }
      else
      {
        ActivityRequests.loadActivityListV2(showType, listCallback);
      }
    }
  }
  
  public static ActivityPlugin getInstance()
  {
    // Double-checked locking: the lock is taken only while the instance is still null, and the
    // second check keeps two racing threads from each building one.
    if (instance == null) {
      synchronized (instanceLock)
      {
        if (instance == null) {
          instance = new ActivityPlugin();
        }
      }
    }
    return instance;
  }
  
  private boolean isExistUrl()
  {
    return (this.activityInfo != null) && (!TextUtils.isEmpty(this.activityInfo.leaderboard_url));
  }
  
  /**
   * Registered means both name and phone are set, either by the server's reply or by
   * RegisterCallback after a successful registration.
   */
  private boolean isRegisted()
  {
    return (this.activityInfo != null) && (!TextUtils.isEmpty(this.activityInfo.name)) && (!TextUtils.isEmpty(this.activityInfo.phone_number));
  }
  
  @Override
  public String getActivityInfo()
  {
    Gson gson = new Gson();
    String json = gson.toJson(this.activityInfo);
    // Without an activity id there is no activity: null, and isExistActivity logs an error.
    if ((TextUtils.isEmpty(json)) || (!isExistActivity())) {
      json = null;
    }
    return json;
  }
  
  @Override
  public void getActivityInfo(PluginResultHandler handler)
  {
    // A cached copy is used only if it parses. A parse failure falls through to a fresh request.
    // handler may be null, as in onUserLoggedIn.
    String cached = ResponseCache.getInstance().get("v2/sdk_activity");
    if (!TextUtils.isEmpty(cached))
    {
      Log.d(this.logTag, "sdk_activity:" + cached);
      try
      {
        this.activityInfo = ((SkynetActivityInfo)new Gson().fromJson(cached, SkynetActivityInfo.class));
        if (handler != null) {
          handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, cached));
        }
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    ActivityInfoCallback infoCallback = new ActivityInfoCallback(this, handler);
    // Same request as ActivityRequests.loadActivityInfo; the reply is parsed into
    // SkynetActivityInfo for ActivityInfoCallback.
    RequestExecutor.request("GET", "v2/sdk_activity?channel_id=" + SkynetCache.get().getChannelId(), null, 257, SkynetActivityInfo.class, infoCallback);
  }
  
  @Override
  public void getActivityList(int type, PluginResultHandler handler)
  {
    // Version 1 selects the short list query; getActivityListV2 passes 2.
    getActivityListData(type, handler, 1);
  }
  
  @Override
  public void getActivityListV2(int type, PluginResultHandler handler)
  {
    getActivityListData(type, handler, 2);
  }
  
  @Override
  public void getActivityNotice(int showType, Map<String, Object> extras, PluginResultHandler handler)
  {
    // The notice cache key ignores showType, so one cached notice answers every show type.
    String cached = ResponseCache.getInstance().get("activity_v2/list?action=notice");
    if (!TextUtils.isEmpty(cached))
    {
      Log.d(this.logTag, "getActivityNotice:" + cached);
      if (handler != null) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, cached));
      }
    }
    else
    {
      NoticeCallback noticeCallback = new NoticeCallback(this, handler);
      HashMap params = new HashMap();
      params.put("show_type", "" + showType);
      params.put("v", "2");
      params.put("action", "notice");
      params.put("channel_id", SkynetCache.get().getChannelId());
      params.put("consumerkey", SkynetCache.get().getConsumerKey());
      params.put("game_version", SkynetCache.get().getConfig("game_version"));
      params.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
      // No reply class is given, and NoticeCallback takes the reply as JSON text.
      RequestExecutor.request("GET", "activity_v2/list", params, 257, null, noticeCallback);
    }
  }
  
  @Override
  public void getActivityRewards(String activityId, PluginResultHandler handler)
  {
    // Not cached: every call goes to the server.
    ActivityRequests.checkReward(activityId, new RewardsCallback(this, handler));
  }
  
  public SkynetActivityInfo getCurrentActivity()
  {
    return this.activityInfo;
  }
  
  public Drawable getDrawable(String name)
  {
    return this.resourceManager.getDrawable(name);
  }
  
  public ResourceManager getResourceManager()
  {
    return this.resourceManager;
  }
  
  public String getString(String name)
  {
    return this.resourceManager.getString(name);
  }
  
  @Override
  public boolean isExistActivity()
  {
    boolean bool;
    // An activity exists only when its activity_id is non-empty; otherwise the localized tip is
    // logged on each call.
    if ((this.activityInfo != null) && (!TextUtils.isEmpty(this.activityInfo.activity_id)))
    {
      bool = true;
    }
    else
    {
      Log.e(this.logTag, getString("dgc_tips_not_activity"));
      bool = false;
    }
    return bool;
  }
  
  @Override
  protected void onInitialize(Context context)
  {
    // Loads drawables and strings from skynet/activity; getString and getDrawable look names up
    // here.
    this.resourceManager = new ResourceManager(context);
    this.resourceManager.addDrawables("skynet/activity", new String[] { "drawable" });
    this.resourceManager.addResources("skynet/activity", "string", new String[] { "values.xml" });
    this.resourceManager.load();
    this.cacheManager = EncryptedConfigLoader.getInstance(context);
    this.density = DeviceUtils.getDensity(context);
  }
  
  @Override
  public void onUserLoggedIn(UserInterface userInterface)
  {
    // Refreshes the activity after login without a handler; a cached copy means no network
    // request.
    getActivityInfo(null);
  }
  
  @Override
  public void register(String name, String phoneNumber, PluginResultHandler handler)
  {
    // Rejected when there is no activity, or when update_info is 2 and name and phone are already
    // set. With update_info 1, a registered user may submit again.
    if ((!isExistActivity()) || ((this.activityInfo.update_info == 2) && (isRegisted())))
    {
      if (handler != null) {
        // A rejection without a handler is silent.
        post(new RegisterRejectedTask(this, handler));
      }
      return;
    }
    ActivityRequests.submitRegistration(name, phoneNumber, new RegisterCallback(this, name, phoneNumber, handler));
  }
  
  @Override
  public void reportActivityScore(float score, String identifier, boolean silent)
  {
    // Checks run in order: login, activity, registration. The first that fails logs a warning and
    // stops the report.
    UserInterface userInterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
    if (!userInterface.isAuthorized())
    {
      Log.w(this.logTag, "not logged in, ignore reportScore()");
      return;
    }
    if (!isExistActivity())
    {
      Log.w(this.logTag, "isExistActivity=false!,ignore reportScore()");
      return;
    }
    if (!isRegisted())
    {
      Log.w(this.logTag, "isRegisted=false!,ignore reportScore()");
      return;
    }
    HashMap params = new HashMap();
    params.put("identifier", identifier);
    // The score goes as a Float. The activity id comes from the current activity, which the checks
    // above made non-null.
    params.put("score", Float.valueOf(score));
    params.put("activity_id", this.activityInfo.activity_id);
    params.put("channel_id", SkynetCache.get().getChannelId());
    // silent decides whether ScoreReportCallback shows a toast.
    RequestExecutor.request("POST", "v2/highscores/create", params, 4353, null, new ScoreReportCallback(this, silent));
  }
  
  @Override
  public void showRankView(Activity activity, PluginResultHandler handler)
  {
    // Both the activity and its leaderboard URL are needed, since LeaderboardDialog loads that
    // URL.
    if (!isExistActivity())
    {
      LogUtil.e(this.logTag, "没有活动");
      return;
    }
    if (!isExistUrl())
    {
      LogUtil.e(this.logTag, "没有排行榜");
      return;
    }
    post(new ShowRankTask(this, activity, handler));
  }
  
  @Override
  @Deprecated
  public void showRegistInfoView(final Activity activity, final PluginResultHandler handler)
  {
    // The dialog is shown from a posted task rather than directly in this call.
    post(new Runnable()
    {
      @Override
      public void run()
      {
        RegistInfoDialog.show(activity, handler);
      }
    });
  }

  @Override
  public void getNoticeData(int type, Map<String, Object> params, PluginResultHandler handler)
  {
    getActivityNotice(type, params, handler);
  }

  /** The notices of the default show type, as the list in the server's "result". */
  @Override
  public void getNoticeContent(final PluginResultHandler handler)
  {
    // Show type 0 and no extras; the wrapper parses the reply before the caller sees it, and
    // handler must not be null.
    getActivityNotice(0, null, new PluginResultHandler()
    {
      @Override
      public void onHandlePluginResult(PluginResult result)
      {
        if (result.getStatus() == PluginResult.Status.OK) {
          try
          {
            // Only the "result" array goes to Gson, so {"result":[...]} becomes a
            // List<SkynetNotice>. Only JSONException is turned into an ERROR result.
            result = new PluginResult(PluginResult.Status.OK, new Gson().fromJson(
                new JSONObject(result.getMessage()).getJSONArray("result").toString(),
                new TypeToken<List<SkynetNotice>>() {}.getType()));
          }
          catch (JSONException e)
          {
            result = new PluginResult(PluginResult.Status.ERROR, e.getMessage());
          }
        }
        // Non-OK results reach the caller unchanged.
        handler.onHandlePluginResult(result);
      }
    });
  }

  @Override
  public void errorReport(String message)
  {
    // Submitted under the type "errorReport" with an empty second value.
    SkynetReport.submitReportTask(getApplicationContext(), "errorReport", "", message);
  }

  @Override
  /** The server's VIP plans in a dialog: the one picked is bought through MSDK's purchaseVip, else CANCEL. */
  public void showOpenVipView(final Activity activity, String extra, final PluginResultHandler handler)
  {
    askServer("account/vip_plans", new HashMap<String, Object>(), new PluginResultHandler() {
      @Override
      public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() != PluginResult.Status.OK) {
          handler.onHandlePluginResult(result);
          return;
        }
        // months and rows are filled in step, so the tapped row index picks its plan:
        // {"months":3,"price":30} becomes row "3 / 30" and month 3.
        final List<Integer> months = new ArrayList<Integer>();
        final List<String> rows = new ArrayList<String>();
        try {
          JSONArray plans = new JSONObject(result.getMessage()).getJSONArray("plans");
          for (int i = 0; i < plans.length(); i++) {
            months.add(plans.getJSONObject(i).getInt("months"));
            rows.add(plans.getJSONObject(i).getInt("months") + " / " + plans.getJSONObject(i).get("price"));
          }
        } catch (JSONException e) {
          // A malformed plan list ends the call with ERROR and no dialog.
          handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
          return;
        }
        new AlertDialog.Builder(activity).setTitle(getString("open_vip"))
            .setItems(rows.toArray(new String[0]), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                ((LoginInterface) PluginManager.getDefault(null).findPlugin("msdk")).purchaseVip(activity,
                    months.get(which), handler);
              }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without a choice reports CANCEL; handler must not be null
                // here or in the other paths.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
              }
            }).show();
      }
    });
  }
}
