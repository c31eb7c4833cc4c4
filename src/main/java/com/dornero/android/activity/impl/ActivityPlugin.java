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

/**
 * Process-wide plugin that fetches, caches and exposes the current activity, its lists, notices
 * and rewards.
 */
public class ActivityPlugin
  extends ActivityAbstract
  implements OnLoginListener, NoticeInterface
{
  public static final int ALLOW_UPDATE_INFO = 1;
  private static volatile ActivityPlugin instance;
  /**
   * A private lock object so that getInstance synchronizes on nothing shared with other code.
   */
  private static final byte[] instanceLock = new byte[0];
  public static final int NOT_ALLOW_UPDATE_INFO = 2;
  protected float density;
  SkynetActivityInfo activityInfo;
  EncryptedConfigLoader cacheManager = null;
  String logTag = "ActivityPlugin";
  protected final Handler mainHandler = new Handler(Looper.getMainLooper());
  ResourceManager resourceManager = null;
  
  private ActivityPlugin() {}
  
  /**
   * paramInt2 picks the request form: 1 sends the short query, and any other value sends the v2
   * query with game version and SIM type.
   */
  private void getActivityListData(int paramInt1, PluginResultHandler paramPluginResultHandler, int paramInt2)
  {
    // The cache key carries both show type and version, so v1 and v2 answers never share an entry.
    // For example, show type 3 with v2 gives "activity_v2/list?show_type=3_v:2".
    String str1 = "activity_v2/list?show_type=" + paramInt1 + "_v:" + paramInt2;
    String str2 = ResponseCache.getInstance().get(str1);
    if (!TextUtils.isEmpty(str2))
    {
      Log.d(this.logTag, "sdk_activity:" + str2);
      if (paramPluginResultHandler != null) {
        paramPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, str2));
      }
    }
    else
    {
      ActivityListCallback localActivityListCallback = new ActivityListCallback(this, str1, paramPluginResultHandler, paramInt1);
      if (paramInt2 == 1)
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("channel_id", SkynetCache.get().getChannelId());
        localHashMap.put("show_type", "" + paramInt1);
        localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
        RequestExecutor.request("GET", "activity_v2/list", localHashMap, 257, null, localActivityListCallback);
      }
      else
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("channel_id", SkynetCache.get().getChannelId());
        localHashMap.put("show_type", "" + paramInt1);
        localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
        localHashMap.put("game_version", SkynetCache.get().getConfig("game_version"));
        localHashMap.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
        localHashMap.put("v", "2");
        RequestExecutor.request("GET", "activity_v2/list", localHashMap, 257, null, localActivityListCallback);
      }
    }
  }
  
  public static ActivityPlugin getInstance()
  {
    // The lock is only taken while the instance is still unset.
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
  
  private boolean isRegisted()
  {
    return (this.activityInfo != null) && (!TextUtils.isEmpty(this.activityInfo.name)) && (!TextUtils.isEmpty(this.activityInfo.phone_number));
  }
  
  @Override
  public String getActivityInfo()
  {
    Gson localGson = new Gson();
    String str = localGson.toJson(this.activityInfo);
    // Without an activity id there is no activity: null, and isExistActivity logs an error.
    if ((TextUtils.isEmpty(str)) || (!isExistActivity())) {
      str = null;
    }
    return str;
  }
  
  @Override
  public void getActivityInfo(PluginResultHandler paramPluginResultHandler)
  {
    // A cached copy is used only if it parses. A parse failure falls through to a fresh request.
    // paramPluginResultHandler may be null, as in onUserLoggedIn.
    String str = ResponseCache.getInstance().get("v2/sdk_activity");
    if (!TextUtils.isEmpty(str))
    {
      Log.d(this.logTag, "sdk_activity:" + str);
      try
      {
        this.activityInfo = ((SkynetActivityInfo)new Gson().fromJson(str, SkynetActivityInfo.class));
        if (paramPluginResultHandler != null) {
          paramPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, str));
        }
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    ActivityInfoCallback localActivityInfoCallback = new ActivityInfoCallback(this, paramPluginResultHandler);
    RequestExecutor.request("GET", "v2/sdk_activity?channel_id=" + SkynetCache.get().getChannelId(), null, 257, SkynetActivityInfo.class, localActivityInfoCallback);
  }
  
  @Override
  public void getActivityList(int paramInt, PluginResultHandler paramPluginResultHandler)
  {
    getActivityListData(paramInt, paramPluginResultHandler, 1);
  }
  
  @Override
  public void getActivityListV2(int paramInt, PluginResultHandler paramPluginResultHandler)
  {
    getActivityListData(paramInt, paramPluginResultHandler, 2);
  }
  
  @Override
  public void getActivityNotice(int paramInt, Map<String, Object> paramMap, PluginResultHandler paramPluginResultHandler)
  {
    // The notice cache key ignores paramInt, so one cached notice answers every show type.
    String str = ResponseCache.getInstance().get("activity_v2/list?action=notice");
    if (!TextUtils.isEmpty(str))
    {
      Log.d(this.logTag, "getActivityNotice:" + str);
      if (paramPluginResultHandler != null) {
        paramPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, str));
      }
    }
    else
    {
      NoticeCallback localNoticeCallback = new NoticeCallback(this, paramPluginResultHandler);
      HashMap localHashMap = new HashMap();
      localHashMap.put("show_type", "" + paramInt);
      localHashMap.put("v", "2");
      localHashMap.put("action", "notice");
      localHashMap.put("channel_id", SkynetCache.get().getChannelId());
      localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
      localHashMap.put("game_version", SkynetCache.get().getConfig("game_version"));
      localHashMap.put("sim_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
      RequestExecutor.request("GET", "activity_v2/list", localHashMap, 257, null, localNoticeCallback);
    }
  }
  
  @Override
  public void getActivityRewards(String paramString, PluginResultHandler paramPluginResultHandler)
  {
    RewardsCallback localRewardsCallback = new RewardsCallback(this, paramPluginResultHandler);
    HashMap localHashMap = new HashMap();
    localHashMap.put("channel_id", SkynetCache.get().getChannelId());
    localHashMap.put("consumerkey", SkynetCache.get().getConsumerKey());
    localHashMap.put("act_id", paramString);
    RequestExecutor.request("POST", "activity_v2/check_reward_get", localHashMap, 257, null, localRewardsCallback);
  }
  
  public SkynetActivityInfo getCurrentActivity()
  {
    return this.activityInfo;
  }
  
  public Drawable getDrawable(String paramString)
  {
    return this.resourceManager.getDrawable(paramString);
  }
  
  public ResourceManager getResourceManager()
  {
    return this.resourceManager;
  }
  
  public String getString(String paramString)
  {
    return this.resourceManager.getString(paramString);
  }
  
  @Override
  public boolean isExistActivity()
  {
    boolean bool;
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
  protected void onInitialize(Context paramContext)
  {
    this.resourceManager = new ResourceManager(paramContext);
    this.resourceManager.addDrawables("skynet/activity", new String[] { "drawable" });
    this.resourceManager.addResources("skynet/activity", "string", new String[] { "values.xml" });
    this.resourceManager.load();
    this.cacheManager = EncryptedConfigLoader.getInstance(paramContext);
    this.density = DeviceUtils.getDensity(paramContext);
  }
  
  @Override
  public void onUserLoggedIn(UserInterface paramUserInterface)
  {
    // Refreshes the activity info after login without reporting to anyone.
    getActivityInfo(null);
  }
  
  @Override
  public void register(String paramString1, String paramString2, PluginResultHandler paramPluginResultHandler)
  {
    // Rejects the request when there is no activity, or when updates are not allowed (update_info
    // 2) and a name and phone are already stored. A null handler gets no rejection callback.
    if ((!isExistActivity()) || ((this.activityInfo.update_info == 2) && (isRegisted())))
    {
      if (paramPluginResultHandler != null) {
        post(new RegisterRejectedTask(this, paramPluginResultHandler));
      }
      return;
    }
    // submitRegistration reads the current activity, so the activity check above must come first.
    ActivityRequests.submitRegistration(paramString1, paramString2, new RegisterCallback(this, paramString1, paramString2, paramPluginResultHandler));
  }
  
  @Override
  public void reportActivityScore(float paramFloat, String paramString, boolean paramBoolean)
  {
    // Scores are dropped with only a warning unless the user is logged in, an activity exists and
    // the user is registered.
    UserInterface localUserInterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
    if (!localUserInterface.isAuthorized())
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
    HashMap localHashMap = new HashMap();
    localHashMap.put("identifier", paramString);
    localHashMap.put("score", Float.valueOf(paramFloat));
    localHashMap.put("activity_id", this.activityInfo.activity_id);
    localHashMap.put("channel_id", SkynetCache.get().getChannelId());
    RequestExecutor.request("POST", "v2/highscores/create", localHashMap, 4353, null, new ScoreReportCallback(this, paramBoolean));
  }
  
  @Override
  public void showRankView(Activity paramActivity, PluginResultHandler paramPluginResultHandler)
  {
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
    // Both checks above keep the dialog from loading without an activity or a leaderboard URL.
    post(new ShowRankTask(this, paramActivity, paramPluginResultHandler));
  }
  
  @Override
  @Deprecated
  public void showRegistInfoView(final Activity paramActivity, final PluginResultHandler paramPluginResultHandler)
  {
    post(new Runnable()
    {
      @Override
      public void run()
      {
        RegistInfoDialog.show(paramActivity, paramPluginResultHandler);
      }
    });
  }

  @Override
  public void getNoticeData(int paramInt, Map<String, Object> paramMap, PluginResultHandler paramPluginResultHandler)
  {
    getActivityNotice(paramInt, paramMap, paramPluginResultHandler);
  }

  /** The notices of the default show type, as the list in the server's "result". */
  @Override
  public void getNoticeContent(final PluginResultHandler paramPluginResultHandler)
  {
    getActivityNotice(0, null, new PluginResultHandler()
    {
      @Override
      public void onHandlePluginResult(PluginResult paramPluginResult)
      {
        if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
          try
          {
            paramPluginResult = new PluginResult(PluginResult.Status.OK, new Gson().fromJson(
                new JSONObject(paramPluginResult.getMessage()).getJSONArray("result").toString(),
                new TypeToken<List<SkynetNotice>>() {}.getType()));
          }
          catch (JSONException localJSONException)
          {
            paramPluginResult = new PluginResult(PluginResult.Status.ERROR, localJSONException.getMessage());
          }
        }
        paramPluginResultHandler.onHandlePluginResult(paramPluginResult);
      }
    });
  }

  @Override
  public void errorReport(String paramString)
  {
    SkynetReport.submitReportTask(getApplicationContext(), "errorReport", "", paramString);
  }

  @Override
  /** The server's VIP plans in a dialog: the one picked is bought through MSDK's purchaseVip, else CANCEL. */
  public void showOpenVipView(final Activity paramActivity, String paramString, final PluginResultHandler paramPluginResultHandler)
  {
    askServer("account/vip_plans", new HashMap<String, Object>(), new PluginResultHandler() {
      @Override
      public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() != PluginResult.Status.OK) {
          paramPluginResultHandler.onHandlePluginResult(result);
          return;
        }
        final List<Integer> months = new ArrayList<Integer>();
        final List<String> rows = new ArrayList<String>();
        try {
          JSONArray plans = new JSONObject(result.getMessage()).getJSONArray("plans");
          for (int i = 0; i < plans.length(); i++) {
            months.add(plans.getJSONObject(i).getInt("months"));
            rows.add(plans.getJSONObject(i).getInt("months") + " / " + plans.getJSONObject(i).get("price"));
          }
        } catch (JSONException e) {
          paramPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
          return;
        }
        new AlertDialog.Builder(paramActivity).setTitle(getString("open_vip"))
            .setItems(rows.toArray(new String[0]), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                ((LoginInterface) PluginManager.getDefault(null).findPlugin("msdk")).purchaseVip(paramActivity,
                    months.get(which), paramPluginResultHandler);
              }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                paramPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
              }
            }).show();
      }
    });
  }
}
