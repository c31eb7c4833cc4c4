/*
 * Acts as the init plugin: it holds the string resources, runs the startup sequence and answers
 * config and update queries. initialize stores app metadata and notifies OnAppInitListener
 * plugins. It can also log the user in, and it starts an update check unless custom update is set.
 * It then sends the app/init request and runs the app list check. Charge point config is cached in
 * BasicConfigStore for a day. Multi-channel and game config go through ResponseCache with the
 * lifetimes their callbacks set. Results reach cb either directly or through posted tasks.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.BaseInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.InitializeAbstract;
import com.s1.lib.plugin.leisure.interfaces.OnAppInitListener;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.BasicConfigStore;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SkynetPlugin extends InitializeAbstract implements BaseInterface {
  private static final String TAG = "SkynetPlugin";
  /**
   * Created on the first getInstance call and kept for the life of the process.
   */
  private static SkynetPlugin instance;

  /**
   * Set only in onInitialize, so getString needs that to have run first.
   */
  private ResourceManager resources;

  private SkynetPlugin() {

  }

  public static SkynetPlugin getInstance() {
    if (instance == null) {
      instance = new SkynetPlugin();
    }

    return instance;
  }

  public String getString(String key) {
    return resources.getString(key);
  }

  @Override
  public void checkUpdate(Map<String, Object> args, PluginResultHandler cb) {
    UpdateChecker updateChecker = new UpdateChecker(this);
    updateChecker.checkUpdate(cb);
  }

  @Override
  protected void onInitialize(Context context) {
    this.resources = new ResourceManager(context);
    // Registers the same values.xml under the default and en_US string folders, then loads them.
    this.resources.addResources("skynet/init", "string", new String[] { "values.xml" });
    this.resources.addResources("skynet/init", "string-en_US", new String[] { "values.xml" });
    resources.load();
  }

  @Override
  public void initialize(final Activity activity, String targetAppKey, String sdkVersion,
      final PluginResultHandler cb, boolean isAutoLogin) {

    // Runs first, so a_meta is in SkynetCache before any request this method starts.
    initRequestApkMeta(activity);

    PluginManager pm = PluginManager.getDefault(null);
    for (PluginInterface plugin : pm.findAllPlugins(OnAppInitListener.class)) {
      if (plugin instanceof OnAppInitListener) {
        // Each listener is notified through a posted AppInitNotifier rather than called directly.
        post(new AppInitNotifier(this, plugin, activity));
      }
    }

    // cb is used only on this path; without auto-login, initialize never reports to it.
    if (isAutoLogin) {
      UserInterface user = (UserInterface) pm.findPlugin("user");
      // Requires a "user" plugin to be registered.
      if (user.isAuthorized()) {
        // 用户已经登录了，直接回调
        if (cb != null) {
          cb.onHandlePluginResult(user.getSkynetUser());
        }
      } else {
        user.login(activity, "", UserInterface.Type.BACKGROUND_LOGIN_FROM_INIT, cb);
      }
    }

    // 未使用自定义更新时自动检查更新
    if (!isUserCustomUpdate(activity)) {
      // Results of the automatic check go to AppUpdater rather than to cb.
      UpdateChecker updateChecker = new UpdateChecker(this);
      updateChecker.checkUpdateWithCallback(new AppUpdater(this));
    }

    // The app/init request and the app list check run last, after the update check has started.
    AppInitHelper.requestAppInit();

    // 检查apk黑名单
    AppBlackListChecker.check(resources, activity);

  }

  /** Records the activity that the handler was made with as the current one. */
  @Override
  public void setCurrentActivity(PluginResultHandler handler) {
    // The handler's context must be an Activity, or the cast throws ClassCastException.
    SkynetCache.get().setCurrentActivity((Activity) handler.getContext());
  }

  @Override
  public void versionUpdate(Map<String, Object> args, PluginResultHandler cb) {
    Activity activity = SkynetCache.get().getCurrentActivity();
    // Both update entry points act only when custom update is on; otherwise cb is never called.
    if (isUserCustomUpdate(activity)) {
      UpdateChecker updateChecker = new UpdateChecker(this);
      updateChecker.checkUpdateForResult(cb);
    }
  }

  @Override
  public void versionUpdateCheck(Map<String, Object> args, PluginResultHandler cb) {
    Activity activity = SkynetCache.get().getCurrentActivity();
    if (isUserCustomUpdate(activity)) {
      UpdateChecker updateChecker = new UpdateChecker(this);
      updateChecker.checkVersionUpdate(cb);
    }
  }

  private boolean isUserCustomUpdate(Activity activity) {
    String customUpdate = SkynetCache.get(activity.getApplicationContext()).getConfig(
        "is_use_custom_update");
    // Any non-empty value other than "false" in any case counts as on. "true" or "1" give true;
    // "FALSE", an empty value or a missing value give false.
    if (!TextUtils.isEmpty(customUpdate) && !customUpdate.equalsIgnoreCase("false")) {
      return true;
    }
    return false;
  }

  private void callback(PluginResultHandler cb, final PluginResult result) {
    if (cb != null) {
      cb.onHandlePluginResult(result);
    }
  }

  // ==== 查询充值点配置 start ====
  final static private String CHARGE_POINT_CONFIG_KEY = "skynet_imple_plugin_charge_piont_config_data";
  final static private String CHARGE_POINT_REQ_TIME_KEY = (CHARGE_POINT_CONFIG_KEY + "_req_time");
  final static private long CACHE_DURATION_MS = 1000 * 60 * 60 * 24;

  @Override
  public void getChargePointConfigInfos(Map<String, String> extra, PluginResultHandler cb) {
    // A null cb stops here with a log, before any cache read or request.
    if (cb == null) {
      LogUtil.e(TAG, "PluginResultHandler cb is null");
      return;
    }
    String serverConfig = com.s1.lib.utils.BasicConfigStore
        .getString(CHARGE_POINT_CONFIG_KEY);
    boolean isNeedRequest = false;
    if (null == serverConfig || "".equals(serverConfig)) {
      isNeedRequest = true;
    } else {
      long lastRequestTime = com.s1.lib.utils.BasicConfigStore
          .getLong(CHARGE_POINT_REQ_TIME_KEY);
      long currentTime = System.currentTimeMillis();
      // A zero or negative stored time counts as no record. Example: stored at t and asked at t +
      // 3,600,000 ms (an hour), the difference is under 86,400,000, so the cached string is
      // returned without a request.
      if (lastRequestTime <= 0 || currentTime - lastRequestTime >= CACHE_DURATION_MS) {
        isNeedRequest = true;
      }
    }

    if (isNeedRequest) {
      rquestChargePointConfig(extra, cb);
    } else {
      PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, serverConfig);
      callback(cb, pluginResult);
    }
  }

  private void rquestChargePointConfig(Map<String, String> extra, PluginResultHandler cb) {
    ChargePointConfigCallback processCallback = new ChargePointConfigCallback(this, cb);
    Map<String, String> params = new HashMap<String, String>();
    params.put("consumer_key", SkynetCache.get().getConsumerKey());
    params.put("channel_id", SkynetCache.get().getChannelId());
    // The SIM type is sent as its decimal text.
    params.put("sim_card_type", "" + DeviceUtils.getSimType(SkynetCache.get().getApplicationContext()));
    if (null != extra) {
      Set<String> keySet = extra.keySet();
      for (String key : keySet) {
        // Extra entries go in after the base parameters, so they override matching keys.
        params.put(key, extra.get(key));
      }
    }
    RequestExecutor.request("GET", "payments/spec_charge_point",
        params, 0X00001101, null, processCallback);
  }

  // ==== 查询充值点配置 end ====

  /******************* 获取多渠道充值的配置信息 **********************************/
  @Override
  public void getMultiChargePointConfig(Map<String, Object> extra,
      PluginResultHandler cb) {
    // A new requester per call holds no state; caching lives in ResponseCache.
    MultiChargePointRequest requester = new MultiChargePointRequest();
    requester.fetch(this, extra, cb);
  }

  /******************* 获取多渠道充值的配置信息 **********************************/

  /******************* 获取游戏配置 **********************************/

  @Override
  public void getGameConfig(int sourceType, Map<String, String> extra,
      PluginResultHandler cb) {
    ResponseCache instance = ResponseCache.getInstance();
    String gameConfig = instance
        .get("skynet_plugin_game_config");
    // A non-empty cached config is delivered through a posted task; an empty one counts as a miss.
    if (!TextUtils.isEmpty(gameConfig)) {
      post(new CachedGameConfigTask(this, cb,
          gameConfig));
    } else {
      GameConfigCallback processCallback = new GameConfigCallback(this, cb);
      Map<String, String> params = new HashMap<String, String>();
      params.put("consumer_key", SkynetCache.get().getConsumerKey());
      params.put("channel_id", SkynetCache.get().getChannelId());
      // sourceType is sent as its decimal text.
      params.put("source_type", "" + sourceType);
      if (null != extra) {
        Set<String> keySet = extra.keySet();
        for (String key : keySet) {
          params.put(key, extra.get(key));
        }
      }
      RequestExecutor.request("GET", "game_config",
          params, 0X00001101, null, processCallback);
    }
  }

  /******************* 获取游戏配置 **********************************/

  /*
   * 向SkynetCache里面存入一份包含apk信息的Map
   */
  private void initRequestApkMeta(Activity activity) {
    Map<String, String> meta = new HashMap<String, String>();
    meta.put("pk", activity.getPackageName());
    meta.put("gv", DeviceUtils.getAppVersionName(activity));
    meta.put("sv", SkynetCache.get().getSdkVersion());
    meta.put("ic", SkynetCache.get().getChannelId());

    // Merges into any existing a_meta map so its other keys survive, while pk, gv, sv and ic are
    // overwritten with current values.
    Map<String, String> up = (Map<String, String>) SkynetCache.get()
        .get("a_meta");
    if (up == null) {
      up = new HashMap<String, String>();
    }
    up.putAll(meta);

    SkynetCache.get().put("a_meta", up);
  }

}
