/*
 * Decides whether to refresh a server-supplied list of blocked app names. When the list is
 * non-empty it parses the cached copy and starts a background watcher. check runs only when the
 * host app holds GET_TASKS. It then either requests a fresh list or, when the cache is under a day
 * old, goes straight to checkApps. The parsed list sits in the static blackList field.
 * showBlackListDialog reports an event and puts ExitDialog on the UI thread.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.calbedex.track.CalbeDexAPI;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.utils.BasicConfigStore;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppBlackListChecker {
    private static final String TAG = "AppBlackListChecker";
    private static final String CONFIG_KEY = "skynet_impl_app_blacklist";
    private static final String REQ_TIME_KEY = "skynet_impl_req_time";
    /**
     * 24 hours: 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int before it is widened to
     * long.
     */
    private static final long CACHE_DURATION_MS = 1000 * 60 * 60 * 24;
    private static final int TIMEOUT_MS = 1000 * 10;

    /**
     * Shared static state that each checkApps call replaces; it is null until the first parse and
     * null again after a parse failure.
     */
    static List<String> blackList;
    static ResourceManager cache;

    public static void check(ResourceManager cache, Activity activity) {
        if (DeviceUtils.hasPermission(activity, "android.permission.GET_TASKS")) {
            AppBlackListChecker.cache = cache;
            String serverConfig = BasicConfigStore
                    .getString(CONFIG_KEY);
            boolean isNeedRequest = (null == serverConfig || "".equals(serverConfig)) ? true
                    : false;
            if (isNeedRequest) {
                BlackListRequest.request(null,
                        new BlacklistSaveCallback(activity));
            } else {
                long lastRequestTime = BasicConfigStore
                        .getLong(REQ_TIME_KEY);
                long currentTime = System.currentTimeMillis();
                // -1 表示没有请求时间记录
                if (-1L == lastRequestTime
                        || (currentTime - lastRequestTime) >= CACHE_DURATION_MS) {
                    isNeedRequest = true;
                }

                if (isNeedRequest) {
                    BlackListRequest.request(null,
                            new BlacklistCallback(activity, serverConfig));
                } else {
                    checkApps(activity, serverConfig);
                }
            }
        }
    }

    static void checkApps(final Activity activity, String serverConfig) {
        // Empties the previous list in place before the field is reassigned, so any code still
        // holding the old reference sees no entries.
        if (null != blackList) {
            blackList.clear();
        }
        blackList = parseBlackList(serverConfig);

        // A null list (failed parse) or an empty one starts nothing; otherwise each call starts a
        // new HandlerThread with its own watcher.
        if (blackList != null && blackList.size() > 0) {
            HandlerThread handlerThread = new HandlerThread("apk_backlist_check_thread");
            handlerThread.start();
            Handler runnableHandler = new ProcessWatchHandler(handlerThread.getLooper(), activity);
            runnableHandler.sendEmptyMessage(0);
        }
    }

    private static List<String> parseBlackList(String serverConfig) {
        List<String> blackList = null;
        try {
            JSONObject serverConfigJSON = new JSONObject(serverConfig);
            if (serverConfigJSON != null) {
                // The names must sit in a "result" array; a missing key or a non-array value
                // throws JSONException, which is logged and yields null.
                JSONArray jsonArray = serverConfigJSON.getJSONArray("result");
                blackList = new ArrayList<String>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        blackList.add(jsonArray.getString(i));
                    }
                    LogUtil.i(TAG, "server config apk blackList == "
                            + blackList.toString());
                    return blackList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "parser game config error!");
        }
        return null;
    }

    static void showBlackListDialog(final Activity activity,
                                    String serverConfig) {
        CalbeDexAPI.onActionReportEvent(9030);
        if (activity != null) {
            // Dialog work must run on the main thread, so ExitDialog is posted there.
            activity.runOnUiThread(new ExitDialog(serverConfig, activity));
        }
    }
}
