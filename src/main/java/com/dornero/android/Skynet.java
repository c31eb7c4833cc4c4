/*
 * Exposes the SDK's public static API as a facade that turns each game call into work for a plugin
 * looked up by key from PluginManager, such as "user", "pay_ledou", "weixin", "config",
 * "activity", "norm", "notice" and "msdk". initialize must run first: it creates the sApiHandler
 * worker thread, and most methods post a Runnable to that thread, so their plugin calls run one at
 * a time and queue behind the initialization work posted ahead of them. Many methods first ask
 * MethodDispatcher whether an override with the same name and parameter types is registered; if
 * one is, the raw arguments go to it and the plugin is skipped. Plugin results arrive through
 * PluginResultHandler subclasses that are adapted to the small callback types declared here. Some
 * synchronous getters and the payment calls run directly on the caller's thread instead. The
 * lifecycle hooks near the end reach channel-specific classes by reflection and skip any that are
 * absent.
 */
package com.dornero.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.google.gson.Gson;
import com.s1.lib.internal.MethodDispatcher;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ActivityInterface;
import com.s1.lib.plugin.interfaces.BaseInterface;
import com.s1.lib.plugin.interfaces.ConfigInterface;
import com.s1.lib.plugin.interfaces.LedouPaymentInterface;
import com.s1.lib.plugin.interfaces.NoticeInterface;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;
import com.s1.lib.plugin.leisure.interfaces.LoginInterface;
import com.s1.lib.plugin.leisure.interfaces.MSDKPluginApi;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.UdidUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK外部接口.
 */
public abstract class Skynet {

    /**
     * Log tag for most messages here; the uninitialized branches of onExit and showExit log under
     * a separate "tj" tag instead.
     */
    private static final String TAG = "SkynetApi";
    /**
     * 指定微信分享的类型：朋友圈.
     */
    public static final int TYPE_SHARE_TIMELINE = 0x01;
    /**
     * 指定微信分享的类型：朋友.
     */
    public static final int TYPE_SHARE_SESSION = 0x02;

    /** 分享到新浪微博 */
    public static final int POST_SNS_SINA_WEIBO = 0x01;
    /** 分享到人人网（已废弃） */
    @Deprecated
    public static final int POST_SNS_RENREN = 0x02;
    /** 分享到腾讯微博 */
    public static final int POST_SNS_TENCENT = 0x03;

    /** 登陆类型：微信登陆 */
    public static final int LOGIN_TYPE_WEIXIN = 0x00;
    /** 登陆类型：QQ登陆 */
    public static final int LOGIN_TYPE_QQ = 0x01;

    /** 获取所有活动列表 */
    public static final int ACTIVITY_ALL_LIST = 0x00;
    /** 获取弹出类型活动列表 */
    public static final int ACTIVITY_POPUP = 0x01;


    public static final int PURCHASE_VIP_TYPE_MOTH = 0x01;
    public static final int OPEN_VIP_STATE_CLICK_MORE_PRIVILEGE = 10;

    /**
     *  音效状态：开
     */
    public static final int SOUND_STATUS_ON = 0x01;
    /**
     *  音效状态：关
     */
    public static final int SOUND_STATUS_OFF = 0x02;
    /**
     *  音效状态：上次设置的
     */
    public static final int SOUND_STATUS_LAST_SET = 0x03;

    /**
     * MSDK登陆方式：QQ/微信.
     */
    public static final int LOGIN_TYPE_MSDK_QUICKLY_LOGIN = 0x02;


    /** 新浪微博 */
    @Deprecated
    public static final int SNS_SINA_WEIBO = 0x01;
    /** 人人网 */
    @Deprecated
    public static final int SNS_RENREN = 0x02;

    /**
     * Bound to the main looper when the class loads, so any Runnable posted through it runs on the
     * UI thread whichever thread posted it; getActivityInfo, updateUser's early failure,
     * getWXLoginInfo, showLeaderboard and download's no-network branch all use it.
     */
    protected static final Handler sMainHandler = new Handler(Looper
            .getMainLooper());
    /**
     * Set to true near the end of initialize's worker Runnable, after the game's init callbacks
     * have fired, and nothing in this class sets it back to false. Synchronous getters test it and
     * return a default (false, null or an empty string) until then. Posted work needs only
     * sApiHandler, because it queues behind the initialization Runnable anyway.
     */
    protected static boolean sHasInitializingDone;

    /**
     * Handler for the single "api_call_thread" worker; it stays null until the first initialize
     * call, which is the only thing checkInit tests. Work posted through it runs in FIFO order,
     * one item at a time.
     */
    protected static Handler sApiHandler;

    static boolean paySdkInitFinish = false;
    static boolean sdkLoginFinish = false;
    static boolean paySdkLogin = false;

    /**
     * 检查Skynet初始化调用顺序是否合法，如果不合法直接抛异常.
     *
     */
    protected static void checkInit() {
        // Only checks that the worker exists; it neither waits for nor requires the initialization
        // Runnable to have finished, which is why many callers also test sHasInitializingDone and
        // print the uninitialized warning.
        if (sApiHandler == null) throw new IllegalStateException(
                "please invoke Skynet.initialize() first");
    }

    /**
     * SDK初始化接口.
     *
     * @param launchActivity
     *            初始化SDK的Activity
     * @param skynetSettings
     *            init SDK的参数
     * @param skynetInterface
     *            SDK回调函数
     * @param isDebugMode
     *            是否开启调试模式
     */
    public static void initialize(final Activity launchActivity, final SkynetSettings skynetSettings,
                                  final SkynetInterface skynetInterface,
                                  final boolean isDebugMode) {
        // A later initialize call reuses the existing worker, so a second call queues another
        // initialization Runnable on the same thread instead of starting a new thread.
        if (sApiHandler == null) {
            // The worker runs at foreground scheduling priority rather than the default priority a
            // HandlerThread gets.
            HandlerThread t = new HandlerThread("api_call_thread",
                    android.os.Process.THREAD_PRIORITY_FOREGROUND);
            // The thread has to be started before getLooper is called, because getLooper waits
            // until the thread has prepared its looper; the Handler is then bound to that looper.
            t.start();
            sApiHandler = new Handler(t.getLooper());
        }
        // All initialization work runs on the worker, so initialize returns at once. Any call
        // posted after this line queues behind this Runnable and finds the cache, plugins and
        // current activity already set up.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The app and channel IDs are stored here; once the flag below is set,
                // getChannelId reads the same channel ID back from SkynetCache.
                SkynetCache.get().setAppId(skynetSettings.getAppId());
                SkynetCache.get().setChannelId(
                        skynetSettings.getChannelId());

                // Debug mode only produces this log line; isDebugMode is not passed to anything
                // else in this Runnable.
                if (isDebugMode) {
                    Log.d(TAG, "debug mode on");
                }

                // The first lookup here passes the launch Activity; the plugin lookups further
                // down in this Runnable pass null.
                PluginManager.getDefault(launchActivity);
                SkynetCache.get().init(launchActivity.getApplication());
                // startColl catches every exception and error itself, so a failure or a missing
                // class there does not stop the rest of initialization.
                startColl(launchActivity);
                SkynetCache.get().setCurrentActivity(launchActivity);

                // The SDK's own start-up work (update check, app/init, app blacklist) and, when a user
                // plugin is installed and nobody is signed in yet, the background login, whose user
                // is reported through onUserLoggedIn when it arrives.
                UserInterface userPlugin = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
                // Shared between the config plugin's login callback and the cached-user check
                // below. Whichever side first wins compareAndSet(false, true) delivers
                // onUserLoggedIn, so the game is told about the login at most once per initialize
                // call. If the cache already holds a user, the check below sets the flag and a
                // later background result is dropped; if the background login answers first, the
                // cached user is not reported again.
                final AtomicBoolean loginReported = new AtomicBoolean();
                ((InitializeInterface) PluginManager.getDefault(null).findPlugin("config")).initialize(launchActivity,
                        skynetSettings.getAppId(), SkynetCache.get().getSdkVersion(),
                        new PluginResultHandler(launchActivity) {
                            @Override
                            protected void onSuccess(PluginResult result) {
                                if (loginReported.compareAndSet(false, true)) {
                                    skynetInterface.onUserLoggedIn((SkynetUser) result.asObject(SkynetUser.class));
                                }
                            }
                        }, userPlugin != null && !userPlugin.isAuthorized());
                // The payment SDK starts with the same keys.
                ((LedouPaymentInterface) PluginManager.getDefault(null).findPlugin("pay_ledou")).initialize(launchActivity,
                        skynetSettings.getAppId(), skynetSettings.getAppId(), skynetSettings.getAppSecret(), null);

                // These callbacks run on the worker thread, not the UI thread, and they fire
                // before sHasInitializingDone is set. A synchronous getter such as
                // isWXAppInstalled called from inside onSdkInitializeCompleted still sees
                // initialization as unfinished and returns its default.
                skynetInterface.onSdkInitializeCompleted();
                // The inviter info is read from SkynetCache here, after the config and payment
                // plugins were initialized above.
                skynetInterface.onSnsInviterInfo(SkynetCache.get()
                        .getSnsInviterInfo());

                // onUserLoggedIn fires here when the cache already holds a user that the background
                // login has not reported; otherwise that login reports the user when it arrives.
                SkynetUser user = SkynetCache.get().getSkynetUser();
                if (user != null && loginReported.compareAndSet(false, true))
                    skynetInterface.onUserLoggedIn(user);
                // Set only after every game callback above has run, so isSdkInitCompleted becomes
                // true only once the game has been notified.
                sHasInitializingDone = true;

                // The CalbeDexAPI notice is the last step, after the flag is already true.
                CalbeDexAPI.onSdkInitializeCompleted();
            }
        });
    }

    /**
     * SDK是否初始化完成.
     *
     * @return 完成true，否则false
     */
    public static boolean isSdkInitCompleted() {
        // Reads the flag without waiting. A caller that polls right after initialize gets false
        // until the worker reaches the end of its Runnable.
        return sHasInitializingDone;
    }

    /**
     * SDK结束.
     * @param activity
     * @param showDialog
     * @param callback
     */
    public void onExit(final Activity activity, final boolean showDialog,final ExitCallback callback) {
        // Unlike the other entry points, this is an instance method, so it needs an instance of a
        // subclass of this abstract class. It never calls SkynetDlog.onExit, and with showDialog
        // false it confirms exit without showing the plugin's exit UI.
        Log.i(TAG, "showExit");
        // Before initialize there is no worker, so exit is confirmed at once on the caller's
        // thread instead of being posted.
        if (sApiHandler == null) {
            Log.i("tj", "SDK not init ,callback onExitConfirmed");
            if (callback != null) {
                callback.onExitConfirmed();
            }
        } else {
            checkInit();
            sApiHandler.post(new Runnable() {

                @Override
                public void run() {
                    final UserInterface userPlugin = (UserInterface) PluginManager
                            .getDefault(activity).findPlugin("user");
                    // The exit plugin's success is mapped to onExitConfirmed and its error to
                    // onExitCanceled; a null callback turns both into no-ops.
                    PluginResultHandler handler = new PluginResultHandler(
                            activity) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onExitConfirmed();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onExitCanceled();
                        }
                    };
                    // With showDialog false the "norm" plugin is bypassed entirely and exit is
                    // confirmed on the worker thread.
                    if (!showDialog) {
                        if (callback != null)
                            callback.onExitConfirmed();
                    } else ((GameInterface) PluginManager.getDefault(activity).findPlugin("norm"))
                            .showExit(activity, handler);
                }
            });
        }
    }

    /**
     * 显示退出界面.
     *
     * @param activity
     *            当前Activity
     * @param callback
     *            回调接口
     */
    public static void showExit(final Activity activity, final ExitCallback callback) {
        // Always shows the "norm" plugin's exit UI once the worker exists, and calls
        // SkynetDlog.onExit before each confirmation; compare onExit, which can skip the dialog.
        Log.i(TAG, "showExit");
        // Uninitialized path: SkynetDlog.onExit runs and exit is confirmed synchronously on the
        // caller's thread, with no UI shown.
        if (sApiHandler == null) {
            Log.i("tj", "SDK not init ,callback onExitConfirmed");
            SkynetDlog.onExit();
            if (callback != null) {
                callback.onExitConfirmed();
            }
        } else {
            checkInit();
            sApiHandler.post(new Runnable() {
                @Override
                public void run() {
                    final UserInterface userPlugin = (UserInterface) PluginManager
                            .getDefault(activity).findPlugin("user");
                    PluginResultHandler handler = new PluginResultHandler(
                            activity) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            // SkynetDlog.onExit runs only when exit is confirmed; a cancelled exit
                            // dialog leaves it uncalled.
                            SkynetDlog.onExit();
                            if (callback != null)
                                callback.onExitConfirmed();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onExitCanceled();
                        }
                    };
                    ((GameInterface) PluginManager.getDefault(activity).findPlugin("norm")).showExit(activity, handler);
                }
            });
        }
    }

    /**
     * 获取活动信息，请调用{@link #getActivityInfo(OnActivityInfoCallBack)} 接口.
     * <p>
     * 该接口必须在{@link #isSdkInitCompleted()}返回结果是true时调用 <br>
     *
     * @return 活动信息，失败时为null
     */
    @Deprecated
    public static SkynetActivityInfo getActivityInfo() {
        // Blocking variant: the plugin call and the JSON parse both run on the caller's thread.
        // checkInit throws if initialize was never called, while a call made during initialization
        // logs the warning and returns null.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            return null;
        }
        try {
            ActivityInterface activityPlugin = (ActivityInterface) PluginManager
                    .getDefault(null).findPlugin("activity");
            String info = activityPlugin.getActivityInfo();
            // A new Gson parses the plugin's JSON string into SkynetActivityInfo. Any exception,
            // whether from the plugin lookup, the plugin call or malformed JSON, is printed and
            // turned into a null return.
            return new Gson().fromJson(info, SkynetActivityInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取活动信息.
     * <p>
     * 该接口必须在{@link #isSdkInitCompleted()}返回结果是true时调用 <br>
     *
     * @param callback
     *            回调接口，返回活动是否开启和活动信息对象
     */
    public static void getActivityInfo(final OnActivityInfoCallBack callback) {
        // The not-ready failure is delivered synchronously on the caller's thread, while both
        // outcomes of the real request below are posted to the main thread.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            if (callback != null) {
                callback.onFailed("should call this method after isSdkInitCompleted() returned true");
            }
            return;
        }
        // The plugin call and the parse run on the worker; only the delivery to the callback moves
        // to the UI thread through sMainHandler.
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    ActivityInterface activityPlugin = (ActivityInterface) PluginManager
                            .getDefault(null).findPlugin("activity");
                    String info = activityPlugin.getActivityInfo();
                    final SkynetActivityInfo activityInfo = new Gson().fromJson(
                            info, SkynetActivityInfo.class);
                    if (callback != null) {
                        Skynet.sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isActivityOpen depends only on whether parsing produced an
                                // object. A null info string, or JSON that parses to null, reports
                                // false with null info; any parsed object reports true.
                                callback.onSucceeded(activityInfo != null, activityInfo);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // The exception is final so the posted Runnable can read its message later on
                    // the main thread.
                    e.printStackTrace();
                    if (callback != null) {
                        Skynet.sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 活动信息回调接口.
     *
     */
    public static interface OnActivityInfoCallBack {
        /**
         * Called on the main thread; isActivityOpen is true exactly when activityInfo is non-null.
         */
        void onSucceeded(boolean isActivityOpen, SkynetActivityInfo activityInfo);

        /**
         * Receives either the not-initialized text, synchronously on the calling thread, or an
         * exception's message on the main thread.
         */
        void onFailed(String msg);
    }

    /**
     * 是否存在活动，请调用{@link #getActivityInfo(OnActivityInfoCallBack)} 接口.
     * <p>
     * 该接口必须在{@link #isSdkInitCompleted()}返回结果是true时调用 <br>
     * 不建议调用阻塞式的，请使用异步方法{@link #getActivityInfo(OnActivityInfoCallBack)} 代替.
     *
     * @return 存在true，否则false
     * @deprecated
     */
    @Deprecated
    public static boolean existsActivity() {
        // Runs synchronously on the caller's thread and returns false during initialization
        // instead of waiting for it.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }
        PluginManager pm = PluginManager.getDefault(null);
        ActivityInterface activityPlugin = (ActivityInterface) pm.findPlugin("activity");
        return activityPlugin.isExistActivity();
    }


    /**
     * 是否存在活动，请调用{@link #getActivityInfo(OnActivityInfoCallBack)} 接口.
     * <p>
     * 该接口必须在{@link #isSdkInitCompleted()}返回结果是true时调用 <br>
     * 不建议调用阻塞式的，请使用异步方法{@link #getActivityInfo(OnActivityInfoCallBack)} 代替.
     *
     * @return 存在true，否则false
     * @deprecated
     */
    @Deprecated
    public static boolean existsActivity(Activity activity) {
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }
        PluginManager pm = PluginManager.getDefault(null);
        ActivityInterface activityPlugin = (ActivityInterface) pm.findPlugin("activity");
        return activityPlugin.isExistActivity();
    }

    /**
     * 同{@link #existsActivity(Activity)}.
     */
    @Deprecated
    public static boolean isExistActivity(Activity activity) {
        return existsActivity(activity);
    }

    /**
     * 列出活动信息.
     */
    public static void getActivityList(final int activityType,
                                       final SkynetCallBack callback) {
        // Requires initialize to have run first, because sApiHandler is used here without
        // checkInit; the plugin request then runs on the worker thread.
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Handlers here are built with a null context. On success the plugin result is
                // converted to SkynetActivityView and serialized again with toJson, so the
                // callback receives a JSON string rather than the object.
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        String info = null;

                        SkynetActivityView skynetActivityView = (SkynetActivityView) result.asObject(
                                SkynetActivityView.class);
                        info = skynetActivityView.toJson();
                        if (callback != null)
                            callback.onSucceeded(info);
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null)
                            callback.onFailed(result.getMessage());
                    }
                };
                ActivityInterface activityPlugin = (ActivityInterface) PluginManager
                        .getDefault(null).findPlugin("activity");
                activityPlugin.getActivityList(activityType, resultHandler);
            }
        });
    }


    /**
     * 列出活动信息（V2）.
     */
    public static void getActivityListV2(final int activityType,
                                         final SkynetCallBack callback) {
        // Same flow as getActivityList, but it asks for the plugin's V2 list and parses the result
        // into SkynetActivityViewV2 before serializing it back to JSON.
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        String info = null;

                        SkynetActivityViewV2 skynetActivityView = (SkynetActivityViewV2) result.asObject(
                                SkynetActivityViewV2.class);
                        info = skynetActivityView.toJson();
                        if (callback != null)
                            callback.onSucceeded(info);
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null)
                            callback.onFailed(result.getMessage());
                    }
                };
                ActivityInterface activityPlugin = (ActivityInterface) PluginManager
                        .getDefault(null).findPlugin("activity");
                activityPlugin.getActivityListV2(activityType, resultHandler);
            }
        });
    }


    /**
     * 获取活动曾经领取的所有奖励.
     *
     * @param callback
     *            回调得到领奖纪录
     */
    public static void getActivityRewards(final String activityType,
                                          final SkynetCallBack callback) {
        // Requires a prior initialize, like the list methods. The reward view is converted and
        // serialized back to JSON for the callback. activityType is a String here, not the int
        // taken by the list calls.
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        String info = null;
                        SkynetActivityRewardView skynetActivityRewardView = (SkynetActivityRewardView) result
                                .asObject(SkynetActivityRewardView.class);
                        info = skynetActivityRewardView.toJson();
                        if (callback != null)
                            callback.onSucceeded(info);
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null)
                            callback.onFailed(result.getMessage());
                    }
                };
                ActivityInterface activityPlugin = (ActivityInterface) PluginManager
                        .getDefault(null).findPlugin("activity");
                activityPlugin.getActivityRewards(activityType, resultHandler);
            }
        });

    }

    /**
     * 获取具体某活动信息
     */
    public static void registerActivityInfo(final String activityId,
                                            final String params, final CallBack callback) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dispatcher pattern used throughout this class: if MethodDispatcher has a method
                // registered under this name with exactly these parameter types (String, String,
                // CallBack), the raw arguments and the caller's own callback go to it and the
                // plugin is never consulted. Otherwise the "activity" plugin performs the
                // registration and its result is adapted to CallBack.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null && MethodDispatcher.getInstance().hasMethod("registerActivityInfo",
                        String.class, String.class, CallBack.class)) {
                    cache.invoke("registerActivityInfo", activityId, params,
                            callback);
                } else {
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onSucceeded();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onFailed(result.getMessage());
                        }
                    };
                    ((ActivityInterface) PluginManager.getDefault(null).findPlugin("activity")).register(activityId, params,
                            resultHandler);
                }
            }
        });
    }

    /**
     * Shared log line for synchronous calls made after checkInit passes but before
     * sHasInitializingDone is set; each caller chooses its own fallback value.
     */
    private static void printUninitWarning() {
        Log.w(TAG, "should call this method after isSdkInitCompleted() returned true");
    }

    /**
     * 用户信息回调.
     */
    @Deprecated
    public abstract static class OnVipUserInfo {
        /**
         * isVIP is taken from the state of the VipUserInfo that the user plugin returns.
         */
        public abstract void onSucceeded(boolean isVIP, VipUserInfo userInfo);

        public abstract void onFailed();
    }

    /**
     * 判断是否是VIP用户.
     *
     * @param onVipUserInfo
     *            VIP用户信息回调
     */
    @Deprecated
    public static void getVipInfo(final OnVipUserInfo onVipUserInfo) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Here the dispatcher null check comes first and a matching override returns
                // early, so the "user" plugin is looked up only when no override is registered.
                if (MethodDispatcher.getInstance() != null) {
                    String methodName = "getVipInfo";
                    MethodDispatcher cache = MethodDispatcher.getInstance();
                    if (cache.hasMethod(methodName, OnVipUserInfo.class)) {
                        cache.invoke(methodName, onVipUserInfo);
                        return;
                    }
                }
                PluginManager pm = PluginManager.getDefault(null);
                UserInterface userPlugin = (UserInterface) pm
                        .findPlugin("user");
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        // The result is converted to VipUserInfo, and its state is wrapped in a
                        // Boolean that unboxes into the isVIP argument.
                        VipUserInfo vipUserInfo = (VipUserInfo) result
                                .asObject(VipUserInfo.class);
                        if (onVipUserInfo != null)
                            onVipUserInfo.onSucceeded(new Boolean(vipUserInfo
                                    .getState()), vipUserInfo);
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (onVipUserInfo != null)
                            onVipUserInfo.onFailed();
                    }
                };
                userPlugin.getVipInfo(resultHandler);
            }
        });
    }

    /**
     * 回调接口，获取Sina微博好友.
     *
     */
    public interface SinaCallback {
        /**
         * Receives one page of users. SinaUsers.next_cursor holds the cursor for the next page,
         * and NO_PAGE (-1) means there is none.
         */
        void onSinaUsersGot(SinaUsers sinaUsers);

        void onFailed(String message);
    }

    /**
     * 获取游戏排行榜,请使用方法{@link #refreshFriendLeaderboard(String,int,int,FriendLearderboardListener)}.
     * <p>
     * 不会强制刷新数据
     *
     * @param cursor
     *            页数游标
     * @param size
     *            每页的数据量
     * @param listener
     *            回调接口
     */
    public static void getFriendLeaderboard(final String achievementId,
                                            final int cursor, final int size,
                                            final FriendLearderboardListener listener) {

        // Delegates with resetCache false, so the plugin is not asked to refresh its data.
        getFriendLeaderboard(achievementId, cursor, size, false, listener);
    }


    /**
     * 获取游戏排行榜,请使用方法{@link #refreshFriendLeaderboard(String,int,int,FriendLearderboardListener)}.
     * <p>
     * 可以选择是否强制刷新数据
     *
     * @param cursor
     *            页数游标
     * @param size
     *            每页的数据量
     * @param resetCache
     *            是否强制刷新
     * @param listener
     *            回调接口
     */
    public static void getFriendLeaderboard(final String achievementId,
                                            final int cursor, final int size, final boolean resetCache,
                                            final FriendLearderboardListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                // The override is matched with boxed Integer parameter types, and cursor and size
                // are autoboxed when passed. resetCache is not among the dispatched arguments, so
                // an override only ever receives the id, cursor, size and listener.
                if (MethodDispatcher.getInstance() != null && MethodDispatcher.getInstance().hasMethod("getFriendLeaderboard",
                        String.class, Integer.class, Integer.class,
                        FriendLearderboardListener.class)) {
                    cache.invoke("getFriendLeaderboard", achievementId, cursor,
                            size, listener);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            FriendAchievements rank = (FriendAchievements) result
                                    .asObject(FriendAchievements.class);
                            if (listener != null)
                                listener.onLeaderboardListGotSuccess(
                                        rank.getAchievementLearder(), rank.getUser());
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            // Errors are split by status: CANCEL goes to
                            // onLeaderboardListGotCancel, and any other status goes to
                            // onLeaderboardListGotFail with the plugin's message.
                            if (result.getStatus() == PluginResult.Status.CANCEL) {
                                if (listener != null)
                                    listener.onLeaderboardListGotCancel();
                            } else {
                                if (listener != null)
                                    listener.onLeaderboardListGotFail(result
                                            .getMessage());
                            }
                        }
                    };
                    UserInterface userPlugin = (UserInterface) PluginManager
                            .getDefault(null).findPlugin("user");
                    userPlugin
                            .getFriendAchievements(achievementId, cursor, size,
                                    resetCache, resultHandler);
                }
            }
        });
    }

    /**
     * 刷新游戏排行榜.
     *
     * @param cursor
     *            页数游标
     * @param size
     *            每页的数据量
     * @param listener
     *            回调接口
     */
    public static void refreshFriendLeaderboard(final String achievementId,
                                                final int cursor, final int size,
                                                final FriendLearderboardListener listener) {
        // Always passes resetCache true and never consults MethodDispatcher, unlike
        // getFriendLeaderboard.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        FriendAchievements rank = (FriendAchievements) result
                                .asObject(FriendAchievements.class);
                        if (listener != null)
                            listener.onLeaderboardListGotSuccess(
                                    rank.getAchievementLearder(), rank.getUser());
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (result.getStatus() == PluginResult.Status.CANCEL) {
                            if (listener != null)
                                listener.onLeaderboardListGotCancel();
                        } else {
                            if (listener != null)
                                listener.onLeaderboardListGotFail(result
                                        .getMessage());
                        }
                    }
                };
                UserInterface userPlugin = (UserInterface) PluginManager
                        .getDefault(null).findPlugin("user");
                userPlugin.getFriendAchievements(achievementId, cursor, size,
                        true, resultHandler);
            }
        });
    }

    /**
     * 游戏邀请好友回调.
     *
     */
    public interface InviteFriendListener {
        void onInviteFriendSuccess();

        /**
         * Receives the literal string "CANCEL" for a cancelled invite, otherwise the plugin's
         * error message.
         */
        void onInviteFriendFail(String code);
    }

    /**
     * 游戏邀请好友.
     *
     * @param friendRank
     *            指定邀请的好友
     * @param message
     *            文案
     * @param listener
     *            回调接口
     */
    public static void inviteFriend(final Activity activity,
                                    final SkynetFriendRank friendRank, final String message,
                                    final InviteFriendListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        activity) {

                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (listener != null)
                            listener.onInviteFriendSuccess();
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (result.getStatus() == PluginResult.Status.CANCEL) {
                            if (listener != null)
                                listener.onInviteFriendFail("CANCEL");
                        } else {
                            if (listener != null)
                                listener.onInviteFriendFail(result.getMessage());
                        }
                    }

                };
                // The friend and the message travel in one Bundle under the UserInterface keys,
                // whichever route handles the invite.
                Bundle bundle = new Bundle();
                bundle.putParcelable(UserInterface.KEY_FRIEND, friendRank);
                bundle.putString(UserInterface.KEY_MESSAGE, message);
                MethodDispatcher cache = MethodDispatcher.getInstance();
                // Both routes receive the same prebuilt PluginResultHandler, so the listener
                // mapping above applies in either case.
                if (cache.hasMethod("inviteFriend", Context.class, Bundle.class,
                        PluginResultHandler.class)) {

                    cache.invoke("inviteFriend", activity, bundle, resultHandler);
                } else {
                    PluginManager pm = PluginManager.getDefault(activity);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.inviteFriend(activity, bundle, resultHandler);
                }
            }
        });
    }

    /**
     * 获取邀请好友的短信模板回调
     *
     */
    public interface InviteMsgTemplateListener {
        void onInviteMsgTemplateGotSuccess(String msgTemplate);

        void onInviteMsgTemplateGotFail(String code);
    }

    /**
     * 获取邀请好友的短信模板.
     *
     * @param productId
     *            产品ID
     * @param addition
     *            附加信息
     * @param listener
     *            回调接口
     */
    public static void getInviteMsgTemplate(final String productId,
                                            final String addition, final InviteMsgTemplateListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dispatched override receives the listener itself. The plugin fallback converts
                // the result to a String template before handing it on, and sends errors to
                // onInviteMsgTemplateGotFail.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getInviteMsgTemplate", String.class, String.class,
                        InviteMsgTemplateListener.class)) {
                    cache.invoke("getInviteMsgTemplate", productId, addition, listener);
                } else {
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");

                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            String msgTemplate = (String) result
                                    .asObject(String.class);
                            if (listener != null)
                                listener.onInviteMsgTemplateGotSuccess(msgTemplate);
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (listener != null)
                                listener.onInviteMsgTemplateGotFail(result
                                        .getMessage());
                        }
                    };
                    userPlugin.getInviteMsgTemplate(productId, addition,
                            resultHandler);
                }
            }
        });
    }

    /**
     * 显示更多游戏列表
     */
    public static void showMoreGames() {
        // Fire-and-forget: posts the request to the worker and reports nothing back to the caller.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginManager pm = PluginManager.getDefault(null);
                GameInterface gameInterface = (GameInterface) pm.findPlugin("norm");
                gameInterface.showMoreGames();
            }
        });
    }

    /**
     * 检测是否开启更多游戏入口
     */
    public static boolean isMoreGameEnabled() {
        // Synchronous on the caller's thread. It returns false both while initialization is
        // pending and when the "norm" plugin reports the entry as disabled, so a caller cannot
        // tell those two cases apart.
        checkInit();

        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        } else {
            PluginManager pm = PluginManager.getDefault(null);
            GameInterface gameInterface = (GameInterface) pm.findPlugin("norm");
            return gameInterface.isMoreGameEnabled();
        }
    }

    /**
     * 登陆注册回调.
     *
     */
    public interface LoginListener {
        /**
         * Bundle keys that onUserLoggedIn's extra may carry. The deprecated showLoginView in this
         * class passes an empty Bundle and sets none of them.
         */
        String KEY_USERNAME = "user_name";
        String KEY_USER_ID = "user_id";
        String KEY_SESSION_ID = "session_id";
        String KEY_GAME_ID = "game_id";
        String KEY_OPEN_ID = "open_id";
        String KEY_AVATER_URL = "avatar_url";
        String KEY_EXTRA_INFO = "extra_info";

        void onUserLoggedIn(Bundle extra);

        void onLoginCanceled();
    }

    /**
     * 显示登陆窗口,使用{@link #snsLogin(Activity, int,Map, ILoginListener)}.
     *
     * @param activity
     *            当前主Activity
     * @param snsListener
     *            回调接口
     */
    @Deprecated
    public static void showLoginView(final Activity activity,
                                     final String device_id, final LoginListener snsListener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // This empty Bundle is what a dispatched "login" override receives; device_id is
                // used only on the plugin fallback path below.
                Bundle extra = new Bundle();
                PluginManager pm = PluginManager.getDefault(activity);
                UserInterface userPlugin = (UserInterface) pm
                        .findPlugin("user");

                PluginResultHandler resultHandler = new PluginResultHandler(
                        activity) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        // Success reports a fresh empty Bundle, not data taken from the plugin
                        // result.
                        if (snsListener != null) {
                            Bundle data = new Bundle();
                            snsListener.onUserLoggedIn(data);
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        // Any plugin error, not only a cancel by the user, is reported as
                        // onLoginCanceled.
                        if (snsListener != null) {
                            snsListener.onLoginCanceled();
                        }
                    }
                };

                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("login", Context.class, Bundle.class,
                        PluginResultHandler.class)) {
                    cache.invoke("login", activity, extra, resultHandler);
                } else {
                    userPlugin.login(activity, device_id, UserInterface.LoginWay.LOGING_WAYS_OTHER, resultHandler);
                }
            }
        });
    }

    /**
     * 登陆回调,使用{@link #snsLogin(Activity, int,Map, ILoginListener)}.
     *
     */
    public interface ILoginListener {
        /**
         * onComplete receives whatever object the user plugin produced, passed through unchanged.
         */
        void onComplete(Object obj);
        void onError(int errorCode, String errorMsg);
        void onCancel();
    }

    /**
     * 社交帐号登录
     *
     * @param activity
     *            当前主Activity
     * @param loginType
     *            登陆类型参见：{@link #LOGIN_TYPE_MSDK_QUICKLY_LOGIN},
     *            {@link #LOGIN_TYPE_WEIXIN}, {@link #LOGIN_TYPE_QQ}.
     * @param listener
     *            回调接口
     */
    public static void snsLogin(Activity activity, int loginType, Map<String, Object> extras,
                                ILoginListener listener) {
        // Runs on the caller's thread with neither checkInit nor a worker post. The anonymous
        // adapter below forwards each plugin outcome unchanged, but only when a listener was
        // given.
        Log.i("Skynet", "login loginType:" + loginType);
        PluginManager pm = PluginManager.getDefault(null);
        UserInterface userPlugin = (UserInterface) pm
                .findPlugin("user");
        userPlugin.login(activity, loginType, extras, new UserInterface.LoginListener() {
            @Override
            public void onComplete(Object obj) {
                if (listener != null) {
                    listener.onComplete(obj);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }

            }
        });
    }

    /**
     * 游客登陆，建议调用
     * {@link #snsLogin(Activity, int,Map, ILoginListener)}
     *
     * @param activity
     *            当前主Activity
     * @param params
     *            附加参数
     * @param listener
     *            回调接口
     */
    public static void guestLogin(Activity activity, Map<String, Object> params,
                                  ILoginListener listener) {

        // Same caller-thread flow as snsLogin, but through the plugin's guestLogin with params
        // passed as given.
        PluginManager pm = PluginManager.getDefault(null);
        UserInterface userPlugin = (UserInterface) pm
                .findPlugin("user");

        userPlugin.guestLogin(activity, params, new UserInterface.LoginListener() {
            @Override
            public void onComplete(Object obj) {
                if (listener != null) {
                    listener.onComplete(obj);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }

            }
        });
    }

    /**
     * 拉取Skynet用户信息.
     * @return SkynetUser对象
     */
    @Deprecated
    public static SkynetUser getSkynetUser() {
        // Blocking: the plugin is queried on the caller's thread. Only a status of OK yields a
        // user; any other status returns null.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            return null;
        }
        PluginManager pm = PluginManager.getDefault(null);
        UserInterface userPlugin = (UserInterface) pm
                .findPlugin("user");
        PluginResult result = userPlugin.getSkynetUser();
        if (result.getStatus() == PluginResult.Status.OK) {
            return (SkynetUser) result.asObject(SkynetUser.class);
        } else {
            return null;
        }
    }

    /**
     * 是否已经授权.
     * @return 已授权 true,否则false
     */
    @Deprecated
    public static boolean isAuthorized() {
        // The dispatcher override is consulted before the initialization check, so a registered
        // isAuthorized answers even while initialization is still pending. Its Object result is
        // cast to Boolean and unboxed.
        checkInit();
        MethodDispatcher cache = MethodDispatcher.getInstance();
        if (cache.hasMethod("isAuthorized", new Class[0])) {
            return (Boolean) cache.invoke("isAuthorized", new Object[0]);
        }
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }
        PluginManager pm = PluginManager.getDefault(null);
        UserInterface userPlugin = (UserInterface) pm
                .findPlugin("user");
        return userPlugin.isAuthorized();
    }

    /**
     * 检测用户是否设置了密码
     * @return 已设置 true,否则false
     */
    public static boolean hasUserPasswordSet() {
        // Synchronous on the caller's thread; returns false during initialization.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }

        PluginManager pm = PluginManager.getDefault(null);
        UserInterface userPlugin = (UserInterface) pm
                .findPlugin("user");
        return userPlugin.hasUserPasswordSet();
    }

    /**
     * 更新用户信息
     *
     * @param nickname
     *            用户昵称
     * @param avatar
     *            用户头像路径
     * @param callback
     *            回调接口
     */
    public static void updateUser(final String nameId, final String nickname,
                                  final String avatar, final CallBack callback) {
        // Even the not-ready failure is posted to the main thread here, so callback.onFailed never
        // runs inside the updateUser call itself.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            if (callback != null)
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed("should call this method after isSdkInitCompleted() returned true");
                    }
                });
            return;
        }
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // A dispatched override receives nameId, nickname and avatar. The plugin fallback
                // below receives only nickname, with null in its two other slots.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("updateUser", String.class, String.class,
                        String.class, CallBack.class)) {
                    cache.invoke("updateUser", nameId, nickname, avatar, callback);
                } else {
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onSucceeded();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onFailed(result.getMessage());
                        }
                    };
                    userPlugin.updateUser(nickname, null, null,
                            resultHandler);
                }

            }
        });
    }

    /**
     * 支付回调接口.
     *
     */
    public interface PurchaseCallback {
        /**
         * onPurchaseFailed's productId is the caller's own id in the two-argument purchaseProduct,
         * and the plugin-reported id in the overload that takes a count and price.
         */
        void onPurchaseSucceeded(String orderId);

        void onPurchaseFailed(String productId, String message);
    }

    /**
     * 内部支付接口
     * @param productId
     *            要购买的商品
     * @param callback
     *            回调接口
     */
    public static void purchaseProduct(final Activity activity,
                                       final String productId, final PurchaseCallback callback) {
        // Runs on the caller's thread without checkInit. The "pay_ledou" plugin drives the
        // purchase, and its callback is adapted one to one.
        final LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.purchaseProduct(activity, productId,
                new LedouPaymentInterface.LedouPurchaseCallback() {

                    @Override
                    public void onPurchaseSucceeded(String orderId) {
                        if (callback != null)
                            callback.onPurchaseSucceeded(orderId);
                    }

                    @Override
                    public void onPurchaseFailed(String failedProductId, String message) {
                        // Reports the productId this method was called with rather than the
                        // plugin's failedProductId.
                        if (callback != null)
                            callback.onPurchaseFailed(productId, message);
                    }
                });
    }

    /**
     * 内部支付接口，指定数量和价格
     * @param productId
     *            要购买的商品
     * @param count
     *            购买数量
     * @param price
     *            价格
     * @param callback
     *            回调接口
     */
    public static void purchaseProduct(final Activity activity, final String productId, final int count,
                                       final float price, final PurchaseCallback callback) {
        // count and price go to the plugin unchanged; for example, 3 at 6.0f is passed as those
        // two values, and no total is computed here.
        final LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.purchaseProduct(activity, productId, count, price,
                new LedouPaymentInterface.LedouPurchaseCallback() {

                    @Override
                    public void onPurchaseSucceeded(String orderId) {
                        if (callback != null)
                            callback.onPurchaseSucceeded(orderId);
                    }

                    @Override
                    public void onPurchaseFailed(String failedProductId, String message) {
                        // This overload forwards the product id that the plugin reports.
                        if (callback != null)
                            callback.onPurchaseFailed(failedProductId, message);
                    }
                });
    }

    /**
     * 获取支付信息
     */
    public static void getPayInfo(final Activity activity, final SkynetCallBack callback) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                String methodName = "getPayInfo";
                // A dispatched override receives the activity and the callback directly. The
                // plugin fallback calls the callback without a null check, so a non-null callback
                // is required on that path.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null &&
                        cache.hasMethod(methodName, Activity.class, SkynetCallBack.class)) {
                    cache.invoke(methodName, activity, callback);
                } else {
                    PluginManager pm = PluginManager.getDefault(null);
                    LedouPaymentInterface payPlugin = (LedouPaymentInterface) pm
                            .findPlugin("pay_ledou");
                    payPlugin.getPayInfo(activity, new PluginResultHandler(activity) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            callback.onSucceeded(result.getMessage());
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            callback.onFailed(result.getMessage());
                        }
                    });
                }
            }
        });
    }


    /**
     * 判断一个道具是否被购买过
     * @param productId
     *            商品ID
     * @return 购买 true;否则 false.
     */
    public static boolean isProductPurchased(String productId) {
        // Synchronous lookup on the caller's thread, with no initialization check.
        PluginManager pm = PluginManager.getDefault(null);
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) pm
                .findPlugin("pay_ledou");

        return payPlugin.isProductPurchased(productId);
    }

    /**
     * 获取商品的赠送信息
     */
    public static String getGivensForProduct(String productId) {
        // Returns the plugin's string as it is, synchronously on the caller's thread.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        return payPlugin.getGivensForProduct(productId);
    }

    /**
     * 获取商品的赠送列表
     */
    public static void getGivensListForProduct(final SkynetCallBack callback) {
        // Not posted to the worker: the plugin is called on the caller's thread, and the callback
        // runs wherever the plugin delivers its result.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.getGivensListForProduct(new PluginResultHandler(null) {
            @Override
            protected void onSuccess(PluginResult result) {
                if (callback != null)
                    callback.onSucceeded(result.getMessage());
            }

            @Override
            protected void onError(PluginResult result) {
                if (callback != null)
                    callback.onFailed(result.getMessage());
            }
        });
    }

    /**
     * 获取预计支付信息
     */
    public static void getPredictPayment(String productId, Map<String, Object> extras, final SkynetCallBack callback) {
        // Calls the plugin's per-product prediction on the caller's thread and relays the result
        // message as a string.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.getPredictPayment(productId, new PluginResultHandler(null) {
            @Override
            protected void onSuccess(PluginResult result) {
                if (callback != null)
                    callback.onSucceeded(result.getMessage());
            }

            @Override
            protected void onError(PluginResult result) {
                if (callback != null)
                    callback.onFailed(result.getMessage());
            }
        });
    }

    /**
     * 获取预计支付信息
     */
    public static void getPredictPayment(Map<String, Object> extras, final SkynetCallBack callback) {
        // Variant without a product id: asks for the plugin's general prediction and relays its
        // message.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.getPredictPayment(new PluginResultHandler(null) {
            @Override
            protected void onSuccess(PluginResult result) {
                if (callback != null)
                    callback.onSucceeded(result.getMessage());
            }

            @Override
            protected void onError(PluginResult result) {
                if (callback != null)
                    callback.onFailed(result.getMessage());
            }
        });
    }

    /**
     * 兑换回调.
     */
    public interface RedeemListener {
        /**
         * Both methods receive the message text of the plugin result.
         */
        void onRedeemSucceed(String message);

        void onRedeemFail(String message);
    }

    /**
     * 查询兑换结果
     */
    public static void getRedeemResult(Activity activity, String code, final RedeemListener listener) {
        // Passes the redeem code straight to the plugin on the caller's thread; the handler is
        // built with the activity.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.getRedeemResult(activity, code, new PluginResultHandler(activity) {
            @Override
            protected void onSuccess(PluginResult result) {
                if (listener != null)
                    listener.onRedeemSucceed(result.getMessage());
            }

            @Override
            protected void onError(PluginResult result) {
                if (listener != null)
                    listener.onRedeemFail(result.getMessage());
            }
        });
    }

    /**
     * 显示兑换界面
     */
    public static void showRedeemView(Activity activity, final RedeemListener listener) {
        // Shows the plugin's redeem UI. Success and failure reach the same message-based listener
        // that getRedeemResult uses.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.showRedeemView(activity, new PluginResultHandler(activity) {
            @Override
            protected void onSuccess(PluginResult result) {
                if (listener != null)
                    listener.onRedeemSucceed(result.getMessage());
            }

            @Override
            protected void onError(PluginResult result) {
                if (listener != null)
                    listener.onRedeemFail(result.getMessage());
            }
        });
    }

    @Deprecated
    public static boolean isRedeemEnabled() {
        // Fixed at true; no plugin is consulted.
        return true;
    }

    /**
     * 获取音效状态
     */
    public static int getSoundStatus() {
        // Returns the plugin's status code directly; callers compare it with the SOUND_STATUS_
        // constants declared at the top.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        return payPlugin.getSoundStatus();
    }

    @Deprecated
    public static boolean isSoundEnabled() {
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        return payPlugin.isSoundEnabled();
    }

    /**
     * 是否运营商版本
     */
    public static boolean isOperaterVersion() {
        // Tests the initialization flag but does not call checkInit, so a call before initialize
        // logs and returns false instead of throwing.
        if (!sHasInitializingDone) {
            Log.w(TAG, "should call this method after isSdkInitCompleted() returned true");
            return false;
        }
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        return payPlugin.isOperaterVersion();
    }

    /**
     * 是否支持指定的支付方式
     */
    public static void isAvailablePayment(Activity activity, int paymentType, final SkynetCallBack callback) {
        // paymentType is passed through unchanged, and on success the plugin's answer arrives as
        // the result message.
        LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                .getDefault(null).findPlugin("pay_ledou");
        payPlugin.isAvailablePayment(activity, paymentType, new PluginResultHandler(activity) {
            @Override
            protected void onSuccess(PluginResult result) {
                if (callback != null)
                    callback.onSucceeded(result.getMessage());
            }

            @Override
            protected void onError(PluginResult result) {
                if (callback != null)
                    callback.onFailed(result.getMessage());
            }
        });
    }

    /**
     * 商品是否支持短信支付
     */
    public static void isSupportSms(final String productId, final SkynetCallBack callback) {
        // Posted to the worker after checkInit; the answer comes back as the result's message
        // string rather than a boolean.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                        .getDefault(null).findPlugin("pay_ledou");
                payPlugin.isSupportSms(productId, resultHandler);
            }
        });
    }

    /**
     * 查询第三方支付签约
     */
    public static void thirdpayAgreementQuery(final int payType, final SkynetCallBack callback) {
        // Queries the signing agreement for one payment type. Like the other third-party agreement
        // calls below, it runs on the worker and passes the plugin's message to SkynetCallBack.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                        .getDefault(null).findPlugin("pay_ledou");
                payPlugin.thirdpayAgreementQuery(payType, resultHandler);
            }
        });
    }

    /**
     * 第三方支付签约
     */
    public static void thirdpayAgreementSign(final int payType, final String account, final String extra,
                                             final SkynetCallBack callback) {
        // account and extra are handed to the plugin unchanged for signing.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                        .getDefault(null).findPlugin("pay_ledou");
                payPlugin.thirdpayAgreementSign(payType, account, extra, resultHandler);
            }
        });
    }

    /**
     * 第三方支付解约
     */
    public static void thirdpayAgreementunsign(final int payType, final SkynetCallBack callback) {
        // Unsigning takes only the payment type; the outcome is reported the same way as for
        // signing.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                        .getDefault(null).findPlugin("pay_ledou");
                payPlugin.thirdpayAgreementunsign(payType, resultHandler);
            }
        });
    }

    /**
     * 第三方支付签约确认校验
     */
    public static void thirdpaySignAckVerify(final int payType, final String ackCode, final SkynetCallBack callback) {
        // The plugin verifies the acknowledgement code for the given payment type and reports back
        // through the message-based callback.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                LedouPaymentInterface payPlugin = (LedouPaymentInterface) PluginManager
                        .getDefault(null).findPlugin("pay_ledou");
                payPlugin.thirdpaySignAckVerify(payType, ackCode, resultHandler);
            }
        });
    }

    /**
     * 更多游戏.
     * @deprecated not implement yet
     */
    @Deprecated
    public static void showOnlinePage(final Activity activity) {
    }

    /**
     * 设置当前Activity
     * @param activity
     *            当前Activity
     */
    public static void setCurrentActivity(final Activity activity) {
        // The activity reaches the "base" plugin only through the handler's constructor, and both
        // result hooks are empty, so the outcome is never reported.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        activity) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                    }

                    @Override
                    protected void onError(PluginResult result) {
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                BaseInterface basePlugin = (BaseInterface) pm.findPlugin("base");
                basePlugin.setCurrentActivity(resultHandler);
            }
        });
    }

    /**
     * 显示游戏客户端设置窗口
     */
    @Deprecated
    public static void showUserSettingsPage() {
    }

    /**
     * 显示关于界面
     */
    public static void showAboutPage() {
        // Like the guide and feedback pages below, posts one call to the "norm" plugin and reports
        // nothing back.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                ((GameInterface) PluginManager.getDefault(null).findPlugin("norm")).showAboutPage();
            }
        });
    }

    /**
     * 显示指引界面
     */
    public static void showGuidePage() {
        // Posts the guide page request to the "norm" plugin, with no callback.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                ((GameInterface) PluginManager.getDefault(null).findPlugin("norm")).showGuidePage();
            }
        });
    }

    /**
     * 显示反馈界面
     */
    public static void showFeedbackPage() {
        // Posts the feedback page request; postFeedback sends feedback text without any UI.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                ((GameInterface) PluginManager.getDefault(null).findPlugin("norm")).showFeedbackPage();
            }
        });
    }

    /**
     * 反馈回调.
     *
     */
    public interface FeedbackCallback {
        void onPostSucceeded();

        void onPostFailed(String msg);
    }

    /**
     * 游戏反馈接口.
     *
     * @param content
     *            反馈内容
     * @param contactInfo
     *            联系方式
     * @param callback
     *            回调接口
     */
    public static void postFeedback(final String content, final String contactInfo,
                                    final FeedbackCallback callback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dispatched override is called as (content, contactInfo, callback), while the
                // "norm" plugin fallback receives contactInfo first and content second.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("postFeedback", String.class, String.class,
                        FeedbackCallback.class)) {
                    cache.invoke("postFeedback", content, contactInfo, callback);
                } else {
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onPostSucceeded();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onPostFailed(result.getMessage());
                        }
                    };
                    ((GameInterface) pm.findPlugin("norm")).postFeedback(contactInfo, content,
                            resultHandler);
                }
            }
        });
    }

    /**
     * 新浪微博用户.
     */
    public static class SinaUser {
        /**
         * Public fields are filled by Gson from plugin JSON, so names such as avatar_large have to
         * match the JSON keys exactly.
         */
        public String avatar;
        public String avatar_large;
        public String id;
        public String name;

        @Override
        public String toString() {
            // Serializes with a new Gson, so logging a user prints its JSON form.
            return new Gson().toJson(this);
        }
    }

    /**
     * 新浪微博用户列表.
     */
    public static class SinaUsers {
        /** 没有下一页 */
        public static final int NO_PAGE = -1;
        public List<SinaUser> player;
        /**
         * Defaults to -1, the same as NO_PAGE, so a result whose JSON lacks this field reads as
         * having no next page.
         */
        public int next_cursor = -1;
    }

    /**
     * 获取Sina微博好友列表.
     * <p>
     * 可以通过 {@link #getSinaBilateral(Activity, int, SinaCallback)}
     * 获取微博互粉列表，也可以通过 {@link #getSinaFollowers(Activity, int, SinaCallback)}
     * 获取微博粉丝
     *
     * @param page
     *            当前页数
     * @param callback
     *            回调接口
     */
    public static void getSinaFriends(final Activity activity, final int page,
                                      final SinaCallback callback) {
        checkInit();

        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // The override is matched on (Activity, Integer, SinaCallback), and page is
                // autoboxed when passed. The fallback converts the plugin result to SinaUsers.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getSinaFriends", Activity.class, Integer.class,
                        SinaCallback.class)) {
                    cache.invoke("getSinaFriends", activity, page, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            SinaUsers users = (SinaUsers) result
                                    .asObject(SinaUsers.class);
                            if (callback != null)
                                callback.onSinaUsersGot(users);
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onFailed(result.getMessage());
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.getSinaFriends(activity, page, resultHandler);
                }
            }
        });
    }

    /**
     * 获取sina微博互粉列表.
     *
     * @param page
     *            当前页数
     * @param callback
     *            回调接口
     */
    public static void getSinaBilateral(final Activity activity,
                                        final int page, final SinaCallback callback) {
        checkInit();

        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Same dispatch-then-plugin flow as getSinaFriends, for the mutual-follow list.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getSinaBilateral", Activity.class, Integer.class,
                        SinaCallback.class)) {
                    cache.invoke("getSinaBilateral", activity, page, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            SinaUsers users = (SinaUsers) result
                                    .asObject(SinaUsers.class);
                            if (callback != null)
                                callback.onSinaUsersGot(users);
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onFailed(result.getMessage());
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.getSinaBilateral(activity, page, resultHandler);
                }
            }
        });
    }

    /**
     * 获取sina微博的粉丝.
     *
     * @param page
     *            当前页数
     * @param callback
     *            回调接口
     */
    public static void getSinaFollowers(final Activity activity,
                                        final int page, final SinaCallback callback) {

        // Same flow again, for the followers list; page is passed through unchanged on both
        // routes.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getSinaFollowers", Activity.class, Integer.class,
                        SinaCallback.class)) {
                    cache.invoke("getSinaFollowers", activity, page, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            SinaUsers users = (SinaUsers) result
                                    .asObject(SinaUsers.class);
                            if (callback != null)
                                callback.onSinaUsersGot(users);
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onFailed(result.getMessage());
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.getSinaFollowers(activity, page, resultHandler);
                }
            }
        });
    }

    /**
     * 发送微博回调.
     */
    public interface PostSnsCallback {
        void onPostSnsSuccess();

        void onPostSnsFailed(String message);
    }

    /**
     * 发送微博.
     *
     * @param activity
     *            当前主Activity
     * @param snsType
     *            发送的微博平台类型
     * @param content
     *            微博内容
     * @param imgBytes
     *            微博图片
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void postSnsMsg(final Activity activity, final int snsType,
                                  final String content, final byte[] imgBytes, final PostSnsCallback callback) {
        // Delegates with null keys and values, so no extra parameters are sent.
        checkInit();
        postSnsMsg(activity, snsType, content, imgBytes, null, null, callback);
    }

    /**
     * 发送微博.
     *
     * @param activity
     *            当前主Activity
     * @param snsType
     *            发送的微博平台类型
     * @param content
     *            微博内容
     * @param imgBytes
     *            微博图片
     * @param keys
     *            附加参数名
     * @param values
     *            附加参数值
     * @param callback
     *            回调接口
     */
    public static void postSnsMsg(final Activity activity, final int snsType,
                                  final String content, final byte[] imgBytes, final String[] keys,
                                  final String[] values, final PostSnsCallback callback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dispatched override receives neither keys nor values; only the plugin fallback
                // gets them.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("postSnsMsg", Activity.class, Integer.class,
                        String.class, byte[].class, PostSnsCallback.class)) {
                    cache.invoke("postSnsMsg", activity, snsType, content, imgBytes,
                            callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onPostSnsSuccess();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            // Only the EXCEPTION and CANCEL statuses reach onPostSnsFailed; an
                            // error with any other status produces no callback at all.
                            if (result.getStatus() == PluginResult.Status.EXCEPTION
                                    || result.getStatus() == PluginResult.Status.CANCEL) {
                                if (callback != null)
                                    callback.onPostSnsFailed(result.getMessage());
                            }
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.postSnsMessage(activity, snsType, content,
                            imgBytes, keys, values, resultHandler);
                }
            }
        });
    }

    /**
     * 清除社交平台授权.
     */
    public static void clearSnsToken(final int type) {
        // Fire-and-forget; nothing reports back whether the token was cleared.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginManager pm = PluginManager.getDefault(null);
                UserInterface userPlugin = (UserInterface) pm
                        .findPlugin("user");
                userPlugin.clearSnsToken(type);
            }
        });
    }


    /**
     * 微博分享.
     *
     */
    public static class WeiboMessage {
        /** 微博文字 */
        public String text;
        /** 微博分享图片 */
        public Bitmap imageBitmap;
        /** 微博图片 */
        public byte[] imageByte;
        /** 微博title */
        public String title;
        /** 微博描述 */
        public String description;
        /** 微博结果显示的url */
        public String actionUrl;
    }

    /**
     * 微信分享信息.
     */
    public static class WeixinMessage {
        /**
         * Share-type and content-type constants for this message. sendWeixinMessage maps msgType 1
         * to text and every other value, including the default -1, to image.
         */
        public static final int SHARE_TYPE_FRIENDS = 2;
        public static final int SHARE_TYPE_TIMELINE = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_TEXT = 1;
        /**
         * Copied into the Bundle after the standard keys, so an entry with the same key overwrites
         * the standard value. Only String, Boolean, Integer and byte[] values are copied.
         */
        public Map<String, Object> extras;
        public String fieldText;
        public byte[] image;
        /**
         * Sent under the literal key "isAuthorize", not one of the WeixinInterface constants.
         */
        public boolean isAuthorize;
        public String msgDescription;
        public String msgTitle;
        public boolean isUserDefaultModule = false;
        /**
         * msgType and msgShareType both start at -1. msgShareType is sent as it is, so an unset
         * value reaches the plugin as -1.
         */
        public int msgType = -1;
        public int msgShareType = -1;
    }

    /**
     * 发表微信分享信息
     * @param message
     *            微信分享信息
     */
    @Deprecated
    public static void sendWeixinMessage(final WeixinMessage message) {
        // The null check runs synchronously, so the caller receives the exception. The posted
        // Runnable then calls the two-argument form, which posts once more, so the send happens on
        // a second pass through the worker queue.
        checkInit();
        if (message == null)
            throw new NullPointerException("WeixinMessage should not be null");
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                sendWeixinMessage(message, null);
            }
        });
    }

    /**
     * 发表微信分享信息
     * @param message
     *            微信分享信息
     */
    public static void sendWeixinMessage(final WeixinMessage message,
                                         final CallBack callback) {
        // Throws NullPointerException on the caller's thread for a null message, before anything
        // is queued.
        checkInit();
        if (message == null)
            throw new NullPointerException("WeixinMessage should not be null");
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                WeixinInterface weixinPlugin = (WeixinInterface) PluginManager
                        .getDefault(null).findPlugin("weixin");
                // This handler uses the Bundle-based hooks, and the "result" string decides the
                // outcome: "ok" succeeds, "cancel" fails with the cancel text, and anything else,
                // including a missing value, fails with the generic failure text.
                PluginResultHandler handler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(android.os.Bundle data) {
                        String result = data.getString("result");
                        if("ok".equals(result)){
                            if (callback != null)
                                callback.onSucceeded();
                        }else if("cancel".equals(result)){
                            if (callback != null)
                                callback.onFailed("取消分享");
                        } else {
                            if (callback != null)
                                callback.onFailed("失败");
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String detail) {
                        if (callback != null)
                            callback.onFailed(detail);
                    }
                };
                Bundle data = new Bundle();
                data.putString(WeixinInterface.KEY_FIELD_TEXT,
                        message.fieldText);
                data.putString(WeixinInterface.KEY_MSG_TITLE,
                        message.msgTitle);
                data.putString(WeixinInterface.KEY_MSG_DESCRIPTION,
                        message.msgDescription);
                // msgType 1 maps to text; any other value, such as the default -1 or 2, maps to
                // image.
                data.putInt(WeixinInterface.KEY_MSG_TYPE,
                        message.msgType == 1 ? WeixinInterface.TYPE_TEXT
                                : WeixinInterface.TYPE_IMAGE);
                data.putBoolean(WeixinInterface.KEY_IS_USER_DEFAULT_MODULE,
                        message.isUserDefaultModule);
                data.putByteArray(WeixinInterface.KEY_MSG_IMG, message.image);
                data.putBoolean("isAuthorize", message.isAuthorize);
                data.putInt(WeixinInterface.KEY_MSG_SHARETYPE,
                        message.msgShareType);
                // 附加参数
                if(message.extras != null) {
                    // Only the four types below are copied; a Long or Double value, for example,
                    // matches no branch and is dropped silently.
                    for(String key : message.extras.keySet()) {
                        Object value = message.extras.get(key);
                        if(value instanceof String)
                            data.putString(key, (String)value);
                        else if(value instanceof Boolean)
                            data.putBoolean(key, (Boolean)value);
                        else if(value instanceof Integer)
                            data.putInt(key, (Integer)value);
                        else if(value instanceof byte[])
                            data.putByteArray(key, (byte[])value);
                    }
                }

                weixinPlugin.sendMsgToWeixin(data, handler);
            }
        });
    }

    /**
     * 判断当前系统是否安装微信.
     */
    public static boolean isWXAppInstalled() {
        // Synchronous; returns false during initialization as well as when the app is not
        // installed.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }
        PluginManager pm = PluginManager.getDefault(null);
        WeixinInterface weixinPlugin = (WeixinInterface) pm.findPlugin("weixin");
        return weixinPlugin.isWXAppInstalled();
    }


    /**
     * 微信邀请回调.
     *
     */
    public interface WeiXinListener {
        void onTemplateGot();
    }

    /**
     * 获取微信分享模板.
     *
     * @param listener
     *            回调接口
     */
    @Deprecated
    public static void sendWeixinMessage(WeiXinListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /*
     * 获取微信分享模板.
     *
     * @param weiXinMessageType
     *            消息类型
     */
    @Deprecated
    public static void sendWeixinMessage(int weiXinMessageType) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                    }

                    @Override
                    protected void onError(PluginResult result) {
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                UserInterface userPlugin = (UserInterface) pm
                        .findPlugin("user");
                userPlugin
                        .getWeiXinMessageTemplate(weiXinMessageType,
                                (Map<String, Object>) null, resultHandler);
            }
        });
    }

    /*
     * 获取微信分享模板.
     *
     * @param weiXinMessageType
     *            消息类型
     * @param addition
     *            附加信息
     */
    @Deprecated
    public static void sendWeixinMessage(final int weiXinMessageType,
                                         final String addition, final Map<String, Object> extras,
                                         final CallBack callback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 微信发送红包分享消息.
     *
     * @param amount
     *            红包金额,以分为单位
     * @param remains
     *            剩余抽奖红包次数
     */
    public static void sendWXRedPackageMessage(final int amount, final int remains,
                                               final CallBack callback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // amount is in hundredths of the currency unit according to the doc comment, so
                // 150 stands for 1.50. Both ints are boxed to match the dispatcher's Integer
                // signature.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("sendWXRedPackageMessage", Integer.class,
                        Integer.class, CallBack.class)) {
                    cache.invoke("sendWXRedPackageMessage", amount, remains, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onSucceeded();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null)
                                callback.onFailed(result.getMessage());
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    WeixinInterface userPlugin = (WeixinInterface) pm
                            .findPlugin("weixin");
                    userPlugin.sendWXRedPackageMessage(amount, remains, resultHandler);
                }
            }
        });
    }


    /**
     * 判断当前系统是否支持微信Timeline分享.
     */
    public static boolean isWeixinTimelineSupported() {
        // Synchronous; returns false while initialization is pending.
        checkInit();

        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }

        PluginManager pm = PluginManager.getDefault(null);
        WeixinInterface weixinPlugin = (WeixinInterface) pm
                .findPlugin("weixin");
        return weixinPlugin.isWeixinTimelineSupported();
    }

    /**
     * 发起微信授权登陆
     *
     * @param optional
     *            附加参数
     * @param callback
     */
    public static void getWXLoginInfo(final Map<String, Object> optional,
                                      final SkynetCallBack callback) {
        // No checkInit and no worker post: the plugin is asked on the caller's thread. Success is
        // relayed on the main thread, but onError calls the callback directly on whatever thread
        // the plugin uses.
        PluginManager pm = PluginManager.getDefault(null);
        WeixinInterface plugin = (WeixinInterface) pm.findPlugin("weixin");
        plugin.getWeixinLoginAccessToken(new PluginResultHandler(null) {
            @Override
            protected void onSuccess(final Bundle data) {
                final String result = data.getString("result");
                Skynet.sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // A null "result" counts as success. In every success case the
                            // callback receives the whole Bundle's toString output, not a JSON
                            // document.
                            if (result == null) {
                                callback.onSucceeded(data.toString());
                            } else {
                                if("ok".equals(result))
                                    callback.onSucceeded(data.toString());
                                else if("cancel".equals(result))
                                    callback.onFailed("取消分享");
                                else
                                    callback.onFailed("失败");
                            }
                        }
                    }
                });
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                if(callback != null)
                    callback.onFailed(errMsg);
            }
        });
    }

    /*
     * 获取微信用户信息．
     * @param callback 回调接口
     */
    public static void getWXUserInfo(final IdsSingleCallback callback) {
        // Requires a prior initialize, since there is no checkInit. Both outcomes reach onCallback
        // with the result message, so the string alone has to tell success from failure.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onCallback(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null)
                            callback.onCallback(result.getMessage());
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                WeixinInterface userPlugin = (WeixinInterface) pm.findPlugin("weixin");
                userPlugin.getWXUserInfo(resultHandler);
            }
        });
    }

    /**
     * qq分享的信息
     *
     */
    public static class QQShareMessage {
        /** 文案类型 */
        public int msgType = -1;
        /** 文案标题 */
        public String msgTitle;
        /** 文案描述 */
        public String msgSummary;
        /** 文案目标url */
        public String msgTargetUrl;
        /** 游戏服务器玩家id */
        public String gamePlayerId;
        public String msgAppName;
        /** 文案图片	 */
        public byte[] msgImage;
        /** 文案图片url */
        public String msgImgUrl;
        /** 文案图片地址 */
        public String msgImgLocalPath;
        public String templetIdentifier;
        /**
         * 0 means no flag is sent. A non-zero value such as SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN (1)
         * is sent as the string "1" under "flag".
         */
        public int shareTo = 0;
        /**	消息类型：图片类型 */
        public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
        /**	消息类型：图文混合类型 */
        public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;
        /** 分享消息类型：默认是图文分享类型 */
        public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
        /**	分享消息附加功能：无 */
        public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0;
        /** 分享消息附加功能：分享消息到QZone自动分享 */
        public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
    }

    /**
     * Builds a Bundle from msg on the worker and hands it to the "msdk" plugin with a null
     * handler, so no outcome is reported back. msg must be non-null, because its fields are read
     * unconditionally.
     */
    public static void sendQQShareMessage(final Activity activity, final QQShareMessage msg) {
        checkInit();

        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                final MSDKPluginApi msdkPlugin = (MSDKPluginApi) PluginManager.getDefault(activity).findPlugin("msdk");
                Bundle data = new Bundle();
                //文案类型
                if (msg.msgType != -1) {
                    data.putInt(MSDKPluginApi.KEY_MSG_TYPE, msg.msgType);
                } else {
                    // An unset msgType (-1) falls back to SHARE_TO_QQ_TYPE_IMAGE, which is 5.
                    data.putInt(MSDKPluginApi.KEY_MSG_TYPE, QQShareMessage.SHARE_TO_QQ_TYPE_IMAGE);
                }
                //标题
                data.putString(MSDKPluginApi.KEY_MSG_TITLE, msg.msgTitle);
                //内容
                data.putString(MSDKPluginApi.KEY_MSG_SUMMARY, msg.msgSummary);
                //目标url
                data.putString(MSDKPluginApi.KEY_MSG_TARGETURL, msg.msgTargetUrl);
                data.putString(MSDKPluginApi.KEY_MSG_APPNAME, msg.msgAppName);
                data.putString(MSDKPluginApi.KEY_MSG_TEMPLET, msg.templetIdentifier);

                //其他附加功能
                if (msg.shareTo != 0) {
                    // The flag is sent as a string, not an int, unlike the message type above.
                    data.putString("flag", String.valueOf(msg.shareTo));
                }

                // Each image source is added only when present. An empty URL, an empty path or a
                // zero-length array is left out of the Bundle, so the plugin sees only what the
                // game supplied.
                if(!TextUtils.isEmpty(msg.msgImgUrl)) {
                    //图片url
                    data.putString(MSDKPluginApi.KEY_MSG_IMGURL, msg.msgImgUrl);
                }

                if(msg.msgImage != null && msg.msgImage.length > 0) {
                    //图片数据
                    data.putByteArray(MSDKPluginApi.KEY_MSG_IMG, msg.msgImage);
                }

                if(!TextUtils.isEmpty(msg.msgImgLocalPath)) {
                    //图片地址
                    data.putString(MSDKPluginApi.KEY_MSG_IMGPATH, msg.msgImgLocalPath);
                }

                msdkPlugin.sendQQShareMessage(activity, data, null);
            }
        });

    }

    /**
     * 登出
     * @param activity
     *            当前主Activity
     */
    public static void logout(Activity activity) {
        // Runs on the caller's thread, with no initialization check and no callback.
        final UserInterface loginPlugin = (UserInterface) PluginManager
                .getDefault(null).findPlugin("user");
        loginPlugin.logout(activity);
    }

    /**
     *  MSDK回流回调
     *
     */
    public static interface MsdkWakeupListener {
        /**
         * Called through the adapter installed by setMsdkWakeupListener, with the platform id and
         * data unchanged.
         */
        public void onWakeup(int platformId, Map<String, Object> data);
    }

    /**
     *  MSDK登陆检查回调
     *
     */
    public static interface MsdkLoginCheckListener {
        public void onComplete();

        public void onError(int errorCode, String errorMsg);

        public void onCancel();
    }

    /**
     * 获取用户ID - udid
     *
     * @return udid
     */
    public static String getUdid(Context context) {
        // Returns an empty string during initialization; after that the id comes from UdidUtils
        // for the given context.
        checkInit();

        if (!sHasInitializingDone) {
            printUninitWarning();
            return "";
        }

        return UdidUtils.getUdid(context);
    }

    /**
     * 获取IMEI
     *
     * @return imei
     */
    public static String getIMEI(Context context) {
        // No initialization check; DeviceUtils reads the value directly for the given context.
        return DeviceUtils.getIMEI(context);
    }

    /**
     * 获取渠道号
     *
     * @return channelId
     */
    public static String getChannelId() {
        // Returns the channel ID that initialize copied from SkynetSettings; it is an empty string
        // until initialization finishes.
        checkInit();

        if (!sHasInitializingDone) {
            printUninitWarning();
            return "";
        }

        return SkynetCache.get().getChannelId();
    }

    /**
     * 设置MSDK回流监听
     *
     */
    public static void setMsdkWakeupListener(final MsdkWakeupListener listener) {
        // Wraps the game's listener in the plugin's listener type and installs it through
        // reflection, so nothing happens when the target class is absent from the build. No
        // checkInit is needed here.
        MSDKPluginApi.WakeupListener wakeupListener = new MSDKPluginApi.WakeupListener() {
            @Override
            public void onWakeup(int platformId, Map<String, Object> data) {
                listener.onWakeup(platformId, data);
            }
        };
        invoke("com.dornero.android.msdk.Msdk", "setMsdkWakeupListener",
                new Class<?>[]{MSDKPluginApi.WakeupListener.class},
                wakeupListener);
    }

    /**
     *  MSDK登陆检查
     *
     * @param listener
     *            回调接口
     */
    public static void checkMsdkLogin(final MsdkLoginCheckListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (listener != null)
                            listener.onComplete();
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        // CANCEL goes to onCancel; any other error passes the result's code and
                        // message to onError.
                        if (result.getStatus() == PluginResult.Status.CANCEL) {
                            if (listener != null)
                                listener.onCancel();
                        } else {
                            if (listener != null)
                                listener.onError(result.getResult(), result.getMessage());
                        }
                    }
                };
                UserInterface userPlugin = (UserInterface) PluginManager
                        .getDefault(null).findPlugin("user");
                userPlugin.checkMsdkLogin(resultHandler);
            }
        });
    }

    /**
     * 获取所有特权
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void getAllPrivilege(final SkynetCallBack callback) {
        // Posted without checkInit, so initialize must already have been called.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                UserInterface userPlugin = (UserInterface) pm.findPlugin("user");
                userPlugin.getAllPrivilege(resultHandler);
            }
        });
    }



    /**
     * 获取红包分享次数
     */
    public static void getWXRedPackageShareCount(final SkynetCallBack callback) {
        // The share count arrives as the result message string; posted without checkInit.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                WeixinInterface userPlugin = (WeixinInterface) pm.findPlugin("weixin");
                userPlugin.getWeixinShareCount(resultHandler);
            }
        });
    }

    /**
     * 显示注册信息界面.
     *
     * @param activity
     *            当前主Activity
     */
    public static void showRegistInfoPage(final Activity activity , final RegistInfoCallback callback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The override is looked up under the name showRegistInfoUI; the fallback shows
                // the "activity" plugin's registration view.
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("showRegistInfoUI", Activity.class,
                        CallBack.class)) {
                    cache.invoke("showRegistInfoUI", activity, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null)
                                callback.onSucceeded();
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            // Plugin errors go to onFailed; this fallback never calls onCancel.
                            if (callback != null)
                                callback.onFailed();
                        }
                    };


                    PluginManager pm = PluginManager.getDefault(null);
                    ActivityInterface login = (ActivityInterface) pm.findPlugin("activity");
                    login.showRegistInfoView(activity, resultHandler);
                }
            }
        });
    }

    public static interface RegistInfoCallback {
        void onSucceeded();

        void onFailed();

        void onCancel();
    }

    /**
     * 显示排行榜界面
     */
    public static void showRankPage(final Activity activiy, final RankCallback callback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("showRankPage", Activity.class,
                        CallBack.class)) {
                    cache.invoke("showRankPage", activiy, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            // Success and error both end in onDismiss, so the game only learns
                            // that the rank view closed.
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    };


                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    ((ActivityInterface) pm.findPlugin("activity")).showRankView(activiy, resultHandler);
                }
            }
        });
    }

    public static interface RankCallback {
        void onDismiss();
    }

    /**
     * 公告回调.
     */
    public abstract static class OnNoticeCallBack {
        public abstract void onSucceeded(List<SkynetNotice> notices);

        public abstract void onFailed(String msg);
    }

    /**
     * 获取公告内容
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void getNoticeContent(final OnNoticeCallBack callback) {
        // Runs on the caller's thread. The not-ready failure, and any exception thrown during the
        // lookup or the call, are reported synchronously through onFailed.
        checkInit();
        if (!sHasInitializingDone) {
            printUninitWarning();
            if (callback != null) {
                callback.onFailed("should call this method after isSdkInitCompleted() returned true");
            }
            return;
        }
        try {
            NoticeInterface noticePlugin = (NoticeInterface) PluginManager.getDefault(null).findPlugin("notice");
            noticePlugin.getNoticeContent(new PluginResultHandler(null) {
                @SuppressWarnings("unchecked")
                @Override
                protected void onSuccess(PluginResult result) {
                    // asObject is given the raw List.class, so the cast to List<SkynetNotice> is
                    // unchecked, hence the suppression above.
                    if (callback != null)
                        callback.onSucceeded((List<SkynetNotice>) result.asObject(List.class));
                }

                @Override
                protected void onError(PluginResult result) {
                    if (callback != null)
                        callback.onFailed(result.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 获取公告数据
     *
     * @param callback
     *            回调接口
     */
    public static void getNoticeData(int noticeType, Map<String, Object> filter, final SkynetCallBack callback) {
        // noticeType and filter are captured by the Runnable as effectively final and passed to
        // the "notice" plugin; posted without checkInit.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                NoticeInterface noticePlugin = (NoticeInterface) pm.findPlugin("notice");
                noticePlugin.getNoticeData(noticeType, filter, resultHandler);
            }
        });
    }

    /**
     * 通过渠道获取计费点
     *
     * @param callback
     *            回调接口
     */
    public static void getChargePointConfig(Map<String, String> filter, final SkynetCallBack callback) {
        // filter maps String to String here, while getMultiChargePointConfig takes String to
        // Object; both go to the "config" plugin.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                ConfigInterface configPlugin = (ConfigInterface) pm.findPlugin("config");
                configPlugin.getChargePointConfigInfos(filter, resultHandler);
            }
        });
    }

    /**
     * 获取多个计费点配置
     *
     * @param callback
     *            回调接口
     */
    public static void getMultiChargePointConfig(final Map<String, Object> filter, final SkynetCallBack callback) {
        // Multi-point variant: the whole filter map is passed to the config plugin in one request,
        // and the reply comes back as a single message string.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                ConfigInterface configPlugin = (ConfigInterface) pm.findPlugin("config");
                configPlugin.getMultiChargePointConfig(filter, resultHandler);
            }
        });
    }

    /**
     * 获取游戏配置
     *
     * @param callback
     *            回调接口
     */
    public static void getGameConfig(int updateType, Map<String, String> filter, final SkynetCallBack callback) {
        // updateType and filter are passed through to the config plugin; posted without checkInit.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                ConfigInterface configPlugin = (ConfigInterface) pm.findPlugin("config");
                configPlugin.getGameConfig(updateType, filter, resultHandler);
            }
        });
    }

    /**
     * 查询是否已拥有商品
     *
     * @param productType  商品类型
     * @param productId  商品ID
     * @param callback 回调
     */
    public static void isOwnProudct(String productType, String productId, final SkynetCallBack callback) {
        // Ownership is reported as the result message string rather than as a boolean.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                LedouPaymentInterface paymentInterface = (LedouPaymentInterface) pm.findPlugin("pay_ledou");
                paymentInterface.isOwnProudct(productType, productId, resultHandler);
            }
        });
    }


    public static void onErrorReportEvent(final String errorMessage) {
        // Null and empty messages are dropped before anything is queued; a message made only of
        // spaces is still reported.
        if (errorMessage == null || "".equals(errorMessage))
            return;
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("errorReport", String.class)) {
                    cache.invoke("errorReport", errorMessage);
                } else {
                    ((ActivityInterface) PluginManager.getDefault(null).findPlugin("activity")).errorReport(errorMessage);
                }
            }
        });
    }

    /**
     * 显示绑定手机界面
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void showBindPhoneView(final Activity activity, final boolean isAutoPopup, final CallBack callback) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                // The override is matched with the primitive boolean.class for isAutoPopup, unlike
                // the boxed Integer types used elsewhere here for int parameters.
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("showBindPhoneView", Activity.class, boolean.class, CallBack.class)) {
                    cache.invoke("showBindPhoneView", activity, isAutoPopup, callback);
                } else {

                    PluginResultHandler resultHandler = new PluginResultHandler(null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null) {
                                callback.onSucceeded();
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null) {
                                callback.onFailed(result.getMessage());
                            }
                        }
                    };

                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.showBindPhoneView(activity, isAutoPopup, resultHandler);
                }
            }
        });
    }

    /**
     * 获取vip特权功能.
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void getVipFunctionOfPrivilege(final SkynetCallBack callback) {
        // The fallback reaches the "msdk" plugin through its LoginInterface view.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getVipFunctionOfPrivilege", SkynetCallBack.class)) {
                    cache.invoke("getVipFunctionOfPrivilege", callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null) {
                                callback.onSucceeded(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null) {
                                callback.onFailed(result.getMessage());
                            }
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    LoginInterface loginPlugin = (LoginInterface) pm.findPlugin("msdk");
                    loginPlugin.getVipFunctionOfPrivilege(resultHandler);
                }
            }
        });
    }

    /**
     * 获取vip购买特权.
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void getVipPurchaseOfPrivilege(final SkynetCallBack callback) {
        // Same flow as getVipFunctionOfPrivilege, for purchase privileges.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getVipPurchaseOfPrivilege", SkynetCallBack.class)) {
                    cache.invoke("getVipPurchaseOfPrivilege", callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null) {
                                callback.onSucceeded(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null) {
                                callback.onFailed(result.getMessage());
                            }
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    LoginInterface loginPlugin = (LoginInterface) pm.findPlugin("msdk");
                    loginPlugin.getVipPurchaseOfPrivilege(resultHandler);
                }
            }
        });
    }

    /**
     *
     *@deprecated
     */
    @Deprecated
    public static void useVipPrivilege(final String privilege,
                                       final OnUsePrivilegeListener onUsePrivilegeListener) {
        // privilege is passed unchanged, and the listener receives the plugin message on both
        // paths.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("useVipPrivilege", String.class, OnUsePrivilegeListener.class)) {
                    cache.invoke("useVipPrivilege", privilege, onUsePrivilegeListener);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (onUsePrivilegeListener != null)
                                onUsePrivilegeListener.onSucceeded(result.getMessage());
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (onUsePrivilegeListener != null)
                                onUsePrivilegeListener.onFailed(result.getMessage());
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    LoginInterface loginPlugin = (LoginInterface) pm.findPlugin("msdk");
                    loginPlugin.useVipPrivilege(privilege, resultHandler);
                }
            }
        });
    }

    @Deprecated
    public static interface OnUsePrivilegeListener {
        void onSucceeded(String result);

        void onFailed(String msg);
    }

    /**
     * 显示开通VIP界面.
     *
     * @param vipOpenStateCallback
     *            回调接口
     * @deprecated
     */
    @Deprecated
    public static void showOpenVipView(final Activity activity, final String type,final VipOpenStateCallback vipOpenStateCallback) {
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("showOpenVipView", Activity.class, String.class, VipOpenStateCallback.class)) {
                    cache.invoke("showOpenVipView", activity, type, vipOpenStateCallback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (vipOpenStateCallback != null)
                                vipOpenStateCallback.onSucceeded(result.getMessage());
                        }

                        // Uses the int-and-message error hook. A message that parses as an integer
                        // is treated as a state change: "10" gives onFinished(10, "10"). Any
                        // non-numeric text such as "timeout" gives onFailed("timeout").
                        @Override
                        protected void onError(int result, String msg) {
                            if (vipOpenStateCallback != null) {
                                int changeToWhat = 0;
                                try {
                                    changeToWhat = Integer.parseInt(msg);
                                } catch (final NumberFormatException e) {
                                    vipOpenStateCallback.onFailed(msg);
                                    return;
                                }
                                vipOpenStateCallback.onFinished(changeToWhat, msg);
                            }
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    ActivityInterface activityPlugin = (ActivityInterface) pm.findPlugin("activity");
                    activityPlugin.showOpenVipView(activity, type, resultHandler);
                }
            }
        });
    }

    /**
     * 回调接口， 开通Vip的回调
     *
     */
    @Deprecated
    public static interface VipOpenStateCallback {
        /**
         * changeToWhat is the integer parsed from the plugin's error message, and extraMessage is
         * that same message text.
         */
        public void onFinished(int changeToWhat, String extraMessage);

        void onSucceeded(String result);

        void onFailed(String msg);
    }

    /**
     * 显示开通VIP界面.
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void showOpenVipView(final Activity activity, final String type, final SkynetCallBack callback) {
        // Skips the dispatcher and reports the plugin message for both outcomes.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);

                ActivityInterface activityPlugin = (ActivityInterface) pm.findPlugin("activity");
                activityPlugin.showOpenVipView(activity, type, resultHandler);
            }
        });
    }

    @Deprecated
    public static void showAGSDKNotice(final Activity activity, final int viewType, final String source, HashMap<String, Object> extras) {

    }

    @Deprecated
    public static void hideAGSDKScrollNotice(final Activity activity) {

    }

    /**
     * 显示公告窗口.
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void showNoticeDialog(final Activity activity, final CallBack callback) {
        // The fallback shows the dialog through the "msdk" plugin's LoginInterface view.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("showNoticeDialog", Activity.class, CallBack.class)) {
                    cache.invoke("showNoticeDialog", activity, callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null) {
                                callback.onSucceeded();
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null) {
                                callback.onFailed(result.getMessage());
                            }
                        }
                    };
                    PluginManager pm = PluginManager.getDefault(null);
                    LoginInterface loginPlugin = (LoginInterface) pm.findPlugin("msdk");
                    loginPlugin.showNoticeDialog(activity, resultHandler);
                }
            }
        });
    }

    /**
     * 显示网络连接对话框.
     */
    @Deprecated
    public static void showNetworkConnectDialog(final Activity activity) {
        // Posted to the worker with empty result hooks; download uses it when there is no network.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                    }

                    @Override
                    protected void onError(PluginResult result) {
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                LoginInterface loginPlugin = (LoginInterface) pm.findPlugin("msdk");
                loginPlugin.showNetworkConnectDialog(activity, resultHandler);
            }
        });
    }

    //发送统计
    public static void onActionReportEvent(Integer id, Map<String,Object> tag) {
        // Forwards straight to CalbeDexAPI on the caller's thread, with no initialization check.
        CalbeDexAPI.onActionReportEvent(id, tag);
    }

    /**
     * 获取每日赠送
     *
     * @param callback
     *            回调接口
     */
    @Deprecated
    public static void getEverydayGiven(final SkynetCallBack callback) {
        // Posted without checkInit, so initialize must already have been called.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getEverydayGiven", SkynetCallBack.class)) {
                    cache.invoke("getEverydayGiven", callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null) {
                                callback.onSucceeded(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {
                            if (callback != null) {
                                callback.onFailed(result.getMessage());
                            }
                        }
                    };

                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm
                            .findPlugin("user");
                    userPlugin.getEverydayGiven(resultHandler);
                }
            }
        });
    }

    /**
     * 获取开通赠送
     */
    @Deprecated
    public static void getOpenGiven(final SkynetCallBack callback) {
        // Same dispatch-or-"user"-plugin flow as getEverydayGiven, for the gift granted on
        // opening.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();
                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("getOpenGiven", SkynetCallBack.class)) {
                    cache.invoke("getOpenGiven", callback);
                } else {
                    PluginResultHandler resultHandler = new PluginResultHandler(
                            null) {
                        @Override
                        protected void onSuccess(PluginResult result) {
                            if (callback != null) {
                                callback.onSucceeded(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(PluginResult result) {

                            if (callback != null) {
                                callback.onFailed(result.getMessage());
                            }
                        }
                    };

                    PluginManager pm = PluginManager.getDefault(null);
                    UserInterface userPlugin = (UserInterface) pm.findPlugin("user");
                    userPlugin.getOpenGiven(resultHandler);
                }
            }
        });
    }

    /**
     *  获取升级赠送
     */
    @Deprecated
    public static void getUpgradeGiven(final SkynetCallBack callback) {
        // Has no dispatcher step, unlike the two gift methods above.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };

                PluginManager pm = PluginManager.getDefault(null);
                UserInterface userPlugin = (UserInterface) pm.findPlugin("user");
                userPlugin.getUpgradeGiven(resultHandler);
            }
        });
    }

    /**
     * 购买VIP
     */
    @Deprecated
    public static void purchaseVip(final Activity activity, final int type, final PurchaseVipCallback callback) {
        // Both hooks call the callback without a null check, so a non-null callback is required.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(
                        null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        callback.onPurchaseSucceeded();
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        callback.onPurchaseFailed(result.getMessage());
                    }
                };

                PluginManager pm = PluginManager.getDefault(null);
                LoginInterface userPlugin = (LoginInterface) pm.findPlugin("msdk");
                userPlugin.purchaseVip(activity, type, resultHandler);
            }
        });
    }

    @Deprecated
    public static interface PurchaseVipCallback {
        void onPurchaseSucceeded();

        void onPurchaseFailed(String message);
    }


    /**
     * Posts to the main thread rather than the worker, so the dispatcher or the "game_service"
     * plugin runs on the UI thread; checkInit still requires a prior initialize.
     */
    public static void showLeaderboard(final Activity Acitvity, final String leaderboardId, final OnCallBack onCallBack) {
        checkInit();
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MethodDispatcher cache = MethodDispatcher.getInstance();

                if (MethodDispatcher.getInstance() != null
                        && cache.hasMethod("showAchievements", Activity.class, String.class, OnCallBack.class)) {
                    cache.invoke("showAchievements", Acitvity, leaderboardId, onCallBack);
                } else {

                    // Both outcomes call onFinish with the result message.
                    PluginResultHandler handler = new PluginResultHandler(Acitvity) {

                        @Override
                        protected void onSuccess(PluginResult result) {

                            if (onCallBack != null)
                                onCallBack.onFinish(result.getMessage());
                        }


                        @Override
                        protected void onError(PluginResult result) {
                            if (onCallBack != null)
                                onCallBack.onFinish(result.getMessage());
                        }
                    };
                    ((GameInterface) PluginManager.getDefault(Acitvity).findPlugin("game_service")).showAchievements(Acitvity, leaderboardId, handler);
                }
            }
        });
    }

    public static interface OnCallBack {
        void onFinish(String message);
    }

    /**
     * 创建订单
     *
     * @param cpOrder,openId,cpFee,gameFee
     *
     */
    public static void createOrder(final Activity activity, final int type, final String cpOrder,
                                   final String openId, final Map<String,Object> extras, final String cpFee, final float gameFee,
                                   final PluginResultHandler resultHandler) {
        // The caller's own PluginResultHandler goes straight to the "pay_ledou" plugin, so
        // handling the result is left entirely to the caller. cpFee is a String and gameFee a
        // float, and both are passed unchanged; there is no checkInit.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginManager pm = PluginManager.getDefault(activity);
                LedouPaymentInterface login = (LedouPaymentInterface) pm.findPlugin("pay_ledou");
                login.createOrder(activity, type, cpOrder, openId, extras, cpFee, gameFee, resultHandler);
            }
        });
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final Map<String, Object> params, final SkynetCallBack callback) {
        // Goes to the "config" plugin through its InitializeInterface view, and the result message
        // is relayed as a string.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                InitializeInterface userPlugin = (InitializeInterface) pm.findPlugin("config");
                userPlugin.checkUpdate(params, resultHandler);
            }
        });
    }

    /**
     * 版本更新
     */
    public static void updateVersion(final Map<String, Object> params, final SkynetCallBack callback) {
        // Performs the update through the same config plugin; posted without checkInit.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                InitializeInterface userPlugin = (InitializeInterface) pm.findPlugin("config");
                userPlugin.versionUpdate(params, resultHandler);
            }
        });
    }

    /**
     * 版本更新检查
     */
    public static void versionUpdateCheck(final Map<String, Object> params, final SkynetCallBack callback) {
        // Update check through the config plugin, with the same message relay as checkUpdate.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(PluginResult result) {
                        if (callback != null) {
                            callback.onSucceeded(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(PluginResult result) {
                        if (callback != null) {
                            callback.onFailed(result.getMessage());
                        }
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                InitializeInterface userPlugin = (InitializeInterface) pm.findPlugin("config");
                userPlugin.versionUpdateCheck(params, resultHandler);
            }
        });
    }

    /**
     * 下载文件，无网络时提示连接网络
     */
    public static void download(final Activity activity, final String url, final String title,
                                final String packageName, final String extra) {
        checkInit();
        // The network check runs on the caller's thread. Without a connection nothing is
        // downloaded, and the dialog request takes two hops: first to the main thread, then,
        // inside showNetworkConnectDialog, to the worker.
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNetworkConnectDialog(activity);
                }
            });
        } else {
            sApiHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginManager pm = PluginManager.getDefault(activity);
                    GameInterface gamePlugin = (GameInterface) pm.findPlugin("norm");
                    gamePlugin.download(activity, url, title, packageName, extra);
                }
            });
        }
    }

    /**
     * 进入论坛
     */
    public static void enterForumSdam(final Context context) {
        // The context is passed to the "user" plugin unchanged, and nothing reports back.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginManager pm = PluginManager.getDefault(null);
                UserInterface userPlugin = (UserInterface) pm.findPlugin("user");
                userPlugin.enterForum(context);
            }
        });
    }

    /**
     * Reflective hook caller: it resolves the class by name and the public method by exact
     * parameter types. Any exception, such as the class being missing from this build, is
     * swallowed, so each hook is optional.
     */
    private static void invoke(String className, String methodName, Class<?>[] paramTypes, Object...args) {
        try {
            Class<?> clz = Class.forName(className);
            Method method = clz.getMethod(methodName, paramTypes);
            // A static method is called with no receiver; an instance method gets a fresh instance
            // from the no-argument constructor on every call.
            if(!Modifier.isStatic(method.getModifiers()))
                method.invoke(clz.newInstance(), args);
            else
                method.invoke(null, args);
        } catch (Exception e) {}
    }

    /**
     * Finds this pid among the running processes and compares that process's name with the
     * application's default process name; "com.example.game" against "com.example.game:push" gives
     * false.
     */
    private static boolean isAppMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo info : processInfos) {
            if(info.pid == pid) {
                return info.processName.equals(context.getApplicationInfo().processName);
            }
        }
        // Reached when no entry matches the current pid; such a process is treated as the main
        // one.
        return true;
    }

    /**
     * Forwards to one channel hook by reflection; does nothing when that class is absent.
     */
    public static void attachBaseContext(Context context) {
        invoke("com.dornero.android.wandoujia.WanDouJia", "attachBaseContext", new Class[]{ Context.class }, context);
    }

    /**
     * Calls each channel's onCreate hook in turn by reflection. invoke swallows failures, so a
     * missing or failing hook does not stop the ones after it.
     */
    public static void onActivityCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        invoke("com.dornero.android.uc.UC", "onCreate", new Class<?>[]{Activity.class}, activity);
        invoke("com.dornero.android.msdk.Msdk", "onCreate", new Class<?>[] { Activity.class }, activity);
        invoke("com.dornero.android.baidu.dk.Duoku", "onCreate", new Class<?>[]{ Activity.class }, activity);
        invoke("com.dornero.android.xiaomi.Xiaomi", "onCreate", new Class<?>[]{ Activity.class }, activity);
        invoke("com.dornero.android.ffnn.Ftnn", "onCreate", new Class<?>[]{ Activity.class }, activity);
        invoke("com.dornero.android.anzhi.AnZhi", "onCreate", new Class<?>[]{ Activity.class }, activity);
        invoke("com.dornero.android.lenovo.Lenovo", "onCreate", new Class<?>[]{ Activity.class }, activity);
        invoke("com.dornero.android.oppo.Oppo", "onCreate", new Class<?>[]{Activity.class}, activity);
    }

    /**
     * Only one hook receives onStop.
     */
    public static void onActivityStop(Activity activity) {
        invoke("com.dornero.android.msdk.Msdk", "onStop", new Class<?>[] { Activity.class }, activity);
    }

    public static void onStart(Activity activity) {
    }

    @Deprecated
    public static void onActivityDestroy(Activity activity) {
        Log.i(TAG, "onActivityDestroy");
        invoke("com.dornero.android.msdk.Msdk", "onDestroy", new Class<?>[] { Activity.class }, activity);
    }

    /**
     * 应用初始化，必须Application调用
     *
     * @param applicationContext
     */
    public static void onApplicationCreate(Context applicationContext) {
        // These three channel hooks run in every process. Only the Ixlavik hook below is restricted
        // to the main process.
        invoke("com.dornero.android.amigo.Amigo", "onApplicationCreate", new Class<?>[] { Context.class }, applicationContext);
        invoke("com.dornero.android.wandoujia.WanDouJia", "onApplicationCreate", new Class<?>[]{ Context.class }, applicationContext);
        invoke("com.dornero.android.meizu.Meizu", "onApplicationCreate", new Class<?>[]{ Context.class }, applicationContext);

        // 仅在主进程中初始化
        if(isAppMainProcess(applicationContext)) {
            invoke("com.ixlavik.android.Ixlavik", "onApplicationCreate", new Class<?>[] { Context.class }, applicationContext);
        }
    }

    private static void onEixt(Activity activity) {
        SkynetDlog.onExit();
    }

    public static void onActivityNewIntent(Intent intent) {

    }

    /**
     * Forwards the intent to one hook by reflection, whereas onActivityNewIntent above has an
     * empty body.
     */
    public static void onNewIntent(Intent intent) {
        invoke("com.dornero.android.msdk.Msdk", "onNewIntent", new Class<?>[] { Intent.class }, intent);
    }

    public static void onActivityRestart(Activity activity) {
    }

    /**
     * Sends the "weixin" plugin a pause notice with share type 2 in the Bundle. The results are
     * ignored, and the Runnable is posted without checkInit.
     */
    public static void onGamePause(final Activity activity, final SkynetCallBack callback){
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                WeixinInterface weixinPlugin = (WeixinInterface) PluginManager
                        .getDefault(null).findPlugin("weixin");
                PluginResultHandler handler = new PluginResultHandler(activity) {
                    @Override
                    protected void onSuccess(Bundle data) {
                    }

                    @Override
                    protected void onError(int errorCode, String detail) {
                    }
                };
                Bundle data = new Bundle();
                data.putInt(WeixinInterface.KEY_MSG_SHARETYPE, 2);
                weixinPlugin.onPause(data, handler);
            }
        });
    }

    /**
     * The channel hooks run synchronously on every call, but the "norm" plugin is notified only
     * after initialization.
     */
    public static void onPause(final Activity newActivity) {
        Log.i(TAG, "onPause:" + newActivity);

        invoke("com.dornero.android.baidu.dk.Duoku", "onPause", new Class<?>[]{ Activity.class }, newActivity);
        invoke("com.dornero.android.msdk.Msdk", "onPause", new Class<?>[]{ Activity.class }, newActivity);
        invoke("com.dornero.android.oppo.Oppo", "onPause", new Class<?>[]{Activity.class}, newActivity);
        // 没有初始化之前不需要处理
        Runnable onPauseRunnable = new Runnable() {
            @Override
            public void run() {
                final GameInterface userPlugin = (GameInterface) PluginManager.getDefault(newActivity)
                        .findPlugin("norm");
                userPlugin.onPause(newActivity);
            }
        };
        // Before initialization the Runnable is dropped, not queued, so a pause during start-up
        // never reaches the plugin.
        if(sHasInitializingDone)
            sApiHandler.post(onPauseRunnable);
    }

    /**
     * Same rule as onPause: the hooks always run, and a resume during start-up is not replayed
     * later.
     */
    public static void onResume(final Activity newActivity) {
        Log.i(TAG, "onResume:" + newActivity);

        invoke("com.dornero.android.baidu.dk.Duoku", "onResume", new Class<?>[]{ Activity.class }, newActivity);
        invoke("com.dornero.android.msdk.Msdk", "onResume", new Class<?>[]{ Activity.class }, newActivity);
        invoke("com.dornero.android.oppo.Oppo", "onResume", new Class<?>[]{Activity.class}, newActivity);
        // 没有初始化之前不需要处理
        Runnable onResumeRunnable = new Runnable() {
            @Override
            public void run() {
                final GameInterface userPlugin = (GameInterface) PluginManager.getDefault(newActivity).findPlugin("norm");
                userPlugin.onResume(newActivity);
            }
        };
        // The plugin hears about a resume only once the initialization flag is set.
        if(sHasInitializingDone)
            sApiHandler.post(onResumeRunnable);

    }

    /**
     * Looks up a public start(Context) by reflection and calls it with the activity.
     */
    static void startColl(Activity activity){
        try {
            Class<?> clz = Class.forName("com.android.coll.API");
            Method method = clz.getMethod("start", Context.class);
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method. Both exceptions and errors, such as a missing class, are printed and
            // swallowed.
            method.invoke(clz, activity);
        } catch (final Exception e) {
            e.printStackTrace();
        } catch(final Throwable e ){
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void trackGameEvent(HashMap<String, String> event) {
    }

    @Deprecated
    public static void updateAchievement(float score, String achievementId) {
    }

    /**************************************GAME service************************************************/

    public static interface FriendLearderboardListener {
        /**
         * ranks and user come from the plugin's FriendAchievements result; user is taken from its
         * getUser value.
         */
        void onLeaderboardListGotSuccess(List<SkynetFriendRank> ranks, SkynetFriendRank user);
        void onLeaderboardListGotCancel();
        void onLeaderboardListGotFail(String message);
    }

    /** 下载游戏数据回调 */
    public static interface DownloadGameDataCallback {
        /**
         * success false always comes with null data in this class.
         */
        void onComplete(boolean success, byte[] data);
    }

    public static void downloadGameData(final String path,
                                        final DownloadGameDataCallback callback) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler handler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle data) {
                        // The bytes are read from the "data" key; a missing key yields success
                        // true with null data.
                        byte[] d = data.getByteArray("data");
                        if(callback != null)
                            callback.onComplete(true, d);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        if(callback != null)
                            callback.onComplete(false, null);
                    }
                };
                ((GameInterface) PluginManager.getDefault(null).findPlugin("norm")).downloadGameData(
                        path, handler);
            }
        });
    }

    /** 同{@link #downloadGameData(String, DownloadGameDataCallback)} */
    @Deprecated
    public static void downloadGameDocument(String path, DownloadGameDataCallback callback) {
        downloadGameData(path, callback);
    }

    /** 上传游戏数据回调 */
    public static interface SaveGameDataCallback {
        void onComplete(boolean success, String message);
    }

    /**
     * Success reports a null message, and failure reports the plugin's error text.
     */
    public static void saveGameData(final String path, final byte[] data,
                                    final SaveGameDataCallback callback) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler handler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle om) {
                        if(callback != null)
                            callback.onComplete(true, null);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        if(callback != null)
                            callback.onComplete(false, errMsg);
                    }
                };
                ((GameInterface) PluginManager.getDefault(null).findPlugin("norm")).saveGameData(
                        path, data, handler);
            }
        });
    }

    /**************************************GEO************************************************/

    public interface IdsSingleCallback{
        /**
         * One method serves both outcomes, so callers can tell success from failure only by the
         * string.
         */
        public void onCallback(String message);
    }

    public static void searchNearby(final Map<String, Object> data, final IdsSingleCallback callback){
        // This inline check throws the same IllegalStateException that checkInit throws.
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke Skynet.initialize() first");
        sApiHandler.post(new Runnable(){
            @Override
            public void run() {
                PluginResultHandler handler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle data) {
                        // Success passes the "data" string, which is null when the key is absent.
                        String result = data.getString("data");
                        if(callback!=null){
                            callback.onCallback(result);
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        if(callback!=null)
                            callback.onCallback(errMsg);
                    }
                };
                ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).searchNearby(data
                        ,handler);
            }
        });

    }

    /**
     * Same flow as searchNearby, through the plugin's geoData.
     */
    public static void geoData(final Map<String, Object> data, final IdsSingleCallback callback){
        if (sApiHandler == null)
            throw new IllegalStateException("please invoke Skynet.initialize() first");
        sApiHandler.post(new Runnable(){
            @Override
            public void run() {
                PluginResultHandler handler = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle data) {
                        String result = data.getString("data");
                        if(callback!=null){
                            callback.onCallback(result);
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        if(callback!=null)
                            callback.onCallback(errMsg);
                    }
                };
                ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).geoData(data
                        ,handler);
            }
        });

    }

    /**
     * 	游戏得分上报
     *
     * @param score
     *       分数
     */
    @Deprecated
    public static void reportScore(final float score, final String imgPath){
        // Posted with empty result hooks, so the outcome of the upload is not reported.
        checkInit();

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler  = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle data) {
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                GameInterface gamePlugin = (GameInterface) pm.findPlugin("norm");
                gamePlugin.reportScore(score, imgPath, resultHandler);
            }
        });
    }

    /**
     * 活动得分上报
     *
     * @param score
     *       分数
     */
    public static void reportActivityScore(final float score, String imgPath) {
        // Only score, imgPath and a false flag reach the "activity" plugin, and no outcome is
        // reported.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler  = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle data) {
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                ActivityInterface gamePlugin = (ActivityInterface) pm.findPlugin("activity");
                gamePlugin.reportActivityScore(score, imgPath, false);
            }
        });
    }

    /**
     * 好友得分上报
     *
     * @param score
     *       分数
     * @param imgPath
     *       图片路径
     */
    public static void reportContactsScore(final float score, String imgPath) {
        // Fire-and-forget report to the "norm" plugin, with empty result hooks.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginResultHandler resultHandler  = new PluginResultHandler(null) {
                    @Override
                    protected void onSuccess(Bundle data) {
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                    }
                };
                PluginManager pm = PluginManager.getDefault(null);
                GameInterface gamePlugin = (GameInterface) pm.findPlugin("norm");
                gamePlugin.reportContactsScore(score, imgPath, resultHandler);
            }
        });
    }

    /**
     * 无返回值操作的回调.
     */
    public abstract static class CallBack {
        /**
         * Used by operations with no result payload; onFailed receives the plugin's message or a
         * local not-ready text.
         */
        public abstract void onSucceeded();

        public abstract void onFailed(String msg);
    }

    /**
     * 返回字符串结果的回调.
     */
    public abstract static class SkynetCallBack {
        /**
         * result is usually the plugin result's message text; for the activity list and reward
         * calls it is JSON produced by toJson.
         */
        public abstract void onSucceeded(String result);

        public abstract void onFailed(String msg);
    }

    /**
     * 退出回调.
     */
    public interface ExitCallback {
        /**
         * Either method may run on the caller's thread, before initialize or when onExit is called
         * with showDialog false, or on whatever thread the exit plugin reports from.
         */
        void onExitConfirmed();

        void onExitCanceled();
    }

    /**
     * SDK回调.
     */
    public abstract static class SkynetInterface {
        /**
         * Defaults are no-ops, so a game overrides only what it needs. All three are called during
         * initialize, and onUserLoggedIn at most once per initialize call.
         */
        public void onSdkInitializeCompleted() {}

        public void onSnsInviterInfo(String inviterInfo) {}

        public void onUserLoggedIn(SkynetUser user) {}
    }

}
