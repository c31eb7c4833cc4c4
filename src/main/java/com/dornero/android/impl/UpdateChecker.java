/*
 * Decides whether and how to offer an app update, based on the version/checkupdate response. Each
 * check method first looks in ResponseCache for a stored response and compares its version with
 * the local game_version through isNewerVersion. Depending on the outcome it posts a notification,
 * shows an AppUpdater, or sends a new GET request whose callback caches the fresh response for the
 * next call. Whether a tip is shown is limited per day by a record in BasicConfigStore holding the
 * last tip time and count, and by the network types the response allows.
 */
package com.dornero.android.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.BasicConfigStore;
import com.s1.lib.utils.HexDesCipher;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.DeviceUtils;
import com.dornero.android.impl.bean.UpdateInfo;
import com.dornero.android.impl.net.NetworkTypeProvider;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public final class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    /**
     * Implemented by AppUpdater; checkUpdateWithCallback and UpdateInfoCallback report errors and
     * results through it.
     */
    interface UpdateCallback {
        void onError(ServerError error);
        void show(UpdateInfo updateInfo);
        void setResultHandler(PluginResultHandler handler);
    }

    /**
     * Result codes written as ret by buildResultJson, each paired with a plugin string for
     * error_msg.
     */
    public static final int RET_OK = 0;
    public static final int RET_NETWORK_ERROR = -200;
    public static final int RET_UPDATE_FAILED = -100;
    public static final int RET_NO_TIP_UPDATE = -101;

    /**
     * Builds {ret, error_msg} for a known code; for any other code the object stays empty, and a
     * failure while filling it is swallowed, returning whatever was already put.
     */
    public static String buildResultJson(SkynetPlugin plugin, int code) {
        JSONObject res = new JSONObject();
        try {

            switch (code) {
                case RET_OK:
                    res.put("ret", RET_OK);
                    res.put("error_msg", plugin.getString("last_version"));
                    break;
                case RET_UPDATE_FAILED:
                    res.put("ret", RET_UPDATE_FAILED);
                    res.put("error_msg", plugin.getString("version_update_failed"));
                    break;
                case RET_NO_TIP_UPDATE:
                    res.put("ret", RET_NO_TIP_UPDATE);
                    res.put("error_msg", plugin.getString("no_tip_update"));
                    break;
                case RET_NETWORK_ERROR:
                    res.put("ret", RET_NETWORK_ERROR);
                    res.put("error_msg", plugin.getString("NETWORK_ERROR"));
                    break;
            }

        } catch (Exception e) {

        }
        return res.toString();
    }

    /**
     * 保存提示更新时间和次数
     */
    private static void saveTipRecord(long time, int times) {
        // Record format is time, separator, count: time 5000 and count 2 become "5000", the
        // separator, then "2", which is passed through HexDesCipher.encryptToHex built from the
        // same separator string.
        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf(time)).append("_T_em_pCa_che_")
                .append(String.valueOf(times));
        BasicConfigStore.remove("tip_update_lasttime_times");
        BasicConfigStore.putString(
                "tip_update_lasttime_times",
                new HexDesCipher("_T_em_pCa_che_").encryptToHex(buf
                        .toString()));
    }

    /**
     * Compares element by element after padding the shorter array with zeros, returning true when
     * version1 is greater than or equal to version2: [1,2] vs [1,2,1] pads to [1,2,0], which is
     * less at the third place, so false; [1,2] vs [1,2,0] ties and returns true.
     */
    private static boolean compareVersionArrays(long[] version1,
                                                long[] version2) {

        int state = 0;
        if (version1.length > version2.length) {
            state = 1;
        } else if (version1.length < version2.length) {
            state = -1;
        }
        switch (state) {
            case -1:
                version1 = padVersionArray(version2.length, version1);
                break;
            case 1:
                version2 = padVersionArray(version1.length, version2);
                break;
            default:
                break;
        }

        for (int i = 0; i < version2.length; i++) {
            if (version1[i] > version2[i]) {
                return true;
            } else if (version1[i] < version2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies original into a new array of the given size and fills the remaining places with 0;
     * where it is called, size is at least original.length.
     */
    private static long[] padVersionArray(int size, long[] original) {
        long[] version = new long[size];
        int index = 0;
        for (int i = 0; i < version.length; i++) {
            if (index < original.length) {
                version[i] = original[index];
                index++;
            } else {
                version[i] = 0L;
            }
        }
        return version;
    }

    /**
     * Skips leading non-digit characters, then splits on dots: "v1.2.3" gives [1,2,3]. If no digit
     * is reached, it returns {0}.
     */
    private static long[] parseVersion(String versionStr) {
        // The skipping covers only leading characters; a dot piece that Long.parseLong rejects, as
        // in "1.2b", throws out of this method.
        String s = versionStr;
        String[] strs = null;
        while (s.length() > 0) {
            try {
                Long.parseLong(String.valueOf(s.charAt(0)));
                strs = s.split("\\.");
                break;
            } catch (Exception e) {
                s = s.substring(1);
            }
        }
        if (strs == null) {
            return new long[]{0};
        } else {
            long[] version = new long[strs.length];
            for (int i = 0; i < strs.length; i++) {
                version[i] = Long.parseLong(strs[i]);
            }
            return version;
        }
    }

    /**
     * 获取提示更新时间
     */
    private static long getLastTipTime() {
        // Returns the time part of the decoded record, or -1 when no record is stored.
        final String timeTipUpdate = BasicConfigStore.getString("tip_update_lasttime_times");
        if (!TextUtils.isEmpty(timeTipUpdate)) {
            final String d = new HexDesCipher("_T_em_pCa_che_")
                    .decryptFromHex(timeTipUpdate);
            String[] times = d.split("_T_em_pCa_che_");
            if (times.length > 0) {
                long time = Long.valueOf(times[0]).longValue();
                return time;
            }
        }
        return -1L;
    }

    private static int getTipCount() {
        String timeTipUpdate = BasicConfigStore.getString("tip_update_lasttime_times");
        if (!TextUtils.isEmpty(timeTipUpdate)) {
            String[] times = new HexDesCipher("_T_em_pCa_che_")
                    .decryptFromHex(timeTipUpdate).split("_T_em_pCa_che_");
            if (times.length >= 2) {
                // Needs both pieces of the record; a record without a count piece returns -1.
                int tipCount = Integer.valueOf(times[1]).intValue();
                return tipCount;
            }
        }
        return -1;
    }

    /**
     * 清空提示更新记录
     */
    static void clearTipRecord() {
        BasicConfigStore.remove("tip_update_lasttime_times");
        return;
    }

    /**
     * Returns true when localVersion is at least remoteVersion, which callers store as is_latest.
     * Only the part before the first underscore is compared unless both strings have one. Then the
     * suffixes are compared only if the main parts pass, and they decide the result: "1.2_5" vs
     * "1.2_3" ties on the main part, then 5 ≥ 3 gives true; "1.3_1" vs "1.2_3" passes the main
     * part, then 1 < 3 gives false.
     */
    static boolean isNewerVersion(String localVersion, String remoteVersion) {
        String[] localVs = localVersion.split("_");
        String[] remoteVs = remoteVersion.split("_");
        long[] local = parseVersion(localVs[0]);
        long[] remote = parseVersion(remoteVs[0]);
        boolean newVersion;
        if (localVs.length > 1 && remoteVs.length > 1) {
            newVersion = compareVersionArrays(local, remote);
            if (newVersion) {
                long[] local2 = parseVersion(localVs[1]);
                long[] remote2 = parseVersion(remoteVs[1]);
                newVersion = compareVersionArrays(local2, remote2);
            }
        } else {
            newVersion = compareVersionArrays(local, remote);
        }
        return newVersion;
    }

    /**
     * Supplies the application context and the post method used for every notification; the
     * callbacks read it directly.
     */
    SkynetPlugin plugin;

    public UpdateChecker(SkynetPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Same string as the record separator and cipher argument used in the static helpers above.
     */
    private static final String SAPERATE_KEY = "_T_em_pCa_che_";

    /**
     * Checks the daily tip limit, then the network type, and returns true if the tip may be shown.
     * When the response sets limit_day_tip_update_times, a record from an earlier day, or no
     * record, starts the count at 1. On the same day the stored count must be below day_tip_times
     * and is then increased: with day_tip_times 3, count 2 allows and stores 3, while count 3
     * refuses. The record is written before the network check, so a tip refused for network type
     * still counts.
     */
    boolean shouldTipByRecord(UpdateInfo info) {
        boolean result = true;
        if (info.limit_day_tip_update_times) {
            long timeLastTipUpdate = getLastTipTime();
            if (-1L != timeLastTipUpdate) {
                final long currentTime = System.currentTimeMillis();
                final Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(currentTime);

                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeLastTipUpdate);

                // Same day means equal YEAR, MONTH and DAY_OF_MONTH in the default time zone of
                // Calendar.getInstance.
                boolean isSameDay = false;
                int current = currentCalendar.get(Calendar.YEAR);
                int last = calendar.get(Calendar.YEAR);
                if (current > last) {
                    isSameDay = false;
                } else if (current < last) {
                    isSameDay = false;
                } else {
                    current = currentCalendar.get(Calendar.MONTH);
                    last = calendar.get(Calendar.MONTH);
                    if (current > last) {
                        isSameDay = false;
                    } else if (current < last) {
                        isSameDay = false;
                    } else {
                        current = currentCalendar.get(Calendar.DAY_OF_MONTH);
                        last = calendar.get(Calendar.DAY_OF_MONTH);
                        if (current > last) {
                            isSameDay = false;
                        } else if (current < last) {
                            isSameDay = false;
                        } else {
                            isSameDay = true;
                        }
                    }
                }

                if (isSameDay) {
                    int countLastTipUpdateInDay = getTipCount();
                    // If the record has no count piece, getTipCount gives -1, which passes and
                    // stores a count of 0.
                    if (countLastTipUpdateInDay < info.day_tip_times) {
                        long time = System.currentTimeMillis();
                        saveTipRecord(time, countLastTipUpdateInDay + 1);
                    } else {
                        result = false;
                        LogUtil.d(TAG, "Reached day tip times!");
                    }
                } else {
                    long time = System.currentTimeMillis();
                    saveTipRecord(time, 1);
                }
            } else {
                long time = System.currentTimeMillis();
                saveTipRecord(time, 1);
            }
        }

        // 是否提示更新
        if (result) {
            // 4: wifi, 2: 2g, 3: 3g
            int networkType = NetworkTypeProvider.getNetworkType(plugin.getApplicationContext());
            if (networkType == 4) {
                if (!info.update_tip_wifi) {
                    result = false;
                    LogUtil.d(TAG, "Is wifi, Isn't tip update!, Reason update tip wifi false");
                }
            } else if (networkType == 2) {
                if (!info.update_tip_2g) {
                    LogUtil.d(TAG, "is 2g isn't tip update!");
                    result = false;
                }
            } else if (networkType == 3) {
                if (!info.update_tip_3g) {
                    LogUtil.d(TAG, "is 3g isn't tip update!");
                    result = false;
                }
            } else {
                // For any other network type value the tip is allowed only if DeviceUtils reports
                // a network at all.
                boolean networkEnable = DeviceUtils.isNetworkAvailable(plugin.getApplicationContext());
                if (!networkEnable) {
                    result = false;
                }else{
                    LogUtil.d(TAG, "Can't distinguish network but network enable!");
                }
            }
        }
        return result;
    }


    /**
     * True only when the SkynetCache config is_use_custom_update equals "true", ignoring case; an
     * empty or any other value gives false.
     */
    boolean isCustomUpdateEnabled() {
        // Check dynamic switch
        String switchInUse = SkynetCache.get(plugin.getApplicationContext()).getConfig(
                "is_use_custom_update");
        if (!TextUtils.isEmpty(switchInUse)
                && switchInUse.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same daily limit and record update as the first part of shouldTipByRecord,
     * reading the stored record inline instead of through getLastTipTime and getTipCount.
     */
    private boolean isWithinDailyTipLimit(UpdateInfo update) {
        boolean booleanTipUpdate = true;
        if (update.limit_day_tip_update_times) {
            long timeLastTipUpdate = -1L;

            final String timeTipUpdate = BasicConfigStore.getString("tip_update_lasttime_times");
            if (!TextUtils.isEmpty(timeTipUpdate)) {
                final String d = new HexDesCipher(SAPERATE_KEY)
                        .decryptFromHex(timeTipUpdate);
                String[] times = d.split(SAPERATE_KEY);
                if (times.length > 0) {
                    timeLastTipUpdate = Long.valueOf(times[0]).longValue();
                }
            }

            if (-1L != timeLastTipUpdate) {
                final long currentTime = System.currentTimeMillis();
                final Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(currentTime);

                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeLastTipUpdate);

                final boolean isSameDay = currentCalendar.get(Calendar.YEAR) == calendar
                        .get(Calendar.YEAR)
                        && currentCalendar.get(Calendar.MONTH) == calendar
                        .get(Calendar.MONTH)
                        && currentCalendar.get(Calendar.DAY_OF_MONTH) == calendar
                        .get(Calendar.DAY_OF_MONTH);
                if (isSameDay) {
                    int countLastTipUpdateInDay = -1;

                    String timeTipUpdate2 = BasicConfigStore.getString("tip_update_lasttime_times");
                    if (!TextUtils.isEmpty(timeTipUpdate2)) {
                        String[] times = new HexDesCipher(SAPERATE_KEY)
                                .decryptFromHex(timeTipUpdate2).split(SAPERATE_KEY);
                        if (times.length >= 2) {
                            countLastTipUpdateInDay = Integer
                                    .valueOf(times[1]).intValue();
                        }
                    }

                    if (countLastTipUpdateInDay < update.day_tip_times) {
                        booleanTipUpdate = true;

                        long time = System.currentTimeMillis();
                        saveTipRecord(time, countLastTipUpdateInDay + 1);
                    } else {
                        booleanTipUpdate = false;
                        LogUtil.d(TAG, "Reached day tip times!");
                    }
                } else {
                    booleanTipUpdate = true;

                    long time = System.currentTimeMillis();
                    saveTipRecord(time, 1);
                }
            } else {
                booleanTipUpdate = true;

                long time = System.currentTimeMillis();
                saveTipRecord(time, 1);
            }
        }
        return booleanTipUpdate;
    }

    /**
     * Applies the same network type rule as the second part of shouldTipByRecord, with no daily
     * limit.
     */
    private boolean isNetworkAllowedForTip(UpdateInfo update) {
        boolean booleanTipUpdate = true;
        // 4: wifi, 2: 2g, 3: 3g
        int networkType = NetworkTypeProvider.getNetworkType(plugin.getApplicationContext());
        if (networkType == 4) {
            if (!update.update_tip_wifi) {
                LogUtil.d(TAG, "Is wifi, Isn't tip update!, Reason update tip wifi false");
                booleanTipUpdate = false;
            }
        } else if (networkType == 2) {
            if (!update.update_tip_2g) {
                LogUtil.d(TAG, "is 2g isn't tip update!");
                booleanTipUpdate = false;
            }
        } else if (networkType == 3) {
            if (!update.update_tip_3g) {
                LogUtil.d(TAG, "is 3g isn't tip update!");
                booleanTipUpdate = false;
            }
        } else {
            boolean networkEnable = DeviceUtils
                    .isNetworkAvailable(plugin.getApplicationContext());
            if (networkEnable) {
                LogUtil.d(TAG, "Can't distinguish network but network enable!");
            } else {
                booleanTipUpdate = false;
            }
        }
        return booleanTipUpdate;
    }

    /**
     * 检查并提示更新
     */
    public void checkUpdate(final PluginResultHandler handler) {
        // Uses the cached response first: a forced update that is not yet installed shows
        // AppUpdater at once, and a latest version with a handler is reported without a request.
        // Any other cached case, including a latest version with no handler, falls through to a
        // new request.
        final ResponseCache server = ResponseCache.getInstance();
        // Try loading cache
        String snUpdateRet = server.get("version/checkupdate");
        if (!TextUtils.isEmpty(snUpdateRet)) {
            UpdateInfo info = new Gson().fromJson(snUpdateRet, UpdateInfo.class);
            final boolean isLatest = UpdateChecker.isNewerVersion(
                    SkynetCache.get().getConfig("game_version"),
                    info.version);
            if (!isLatest && info.is_force) {
                UpdateCallback updater = new AppUpdater(plugin);
                updater.setResultHandler(handler);
                updater.show(info);
                return;
            } else if (isLatest) {
                if (handler != null) {
                    plugin.post(new NotifyCachedLatest(this, handler));
                    return;
                }
            }
        }

        // With no network the handler, if any, gets NotifyNetworkUnavailable and no request is
        // made.
        boolean networkEnable = DeviceUtils.isNetworkAvailable(plugin.getApplicationContext());
        if (!networkEnable) {
            if (SkynetConfig.DEBUG_VERSION)
                Log.d(TAG, "network no available, checking is aborted");
            if (handler != null) {
                plugin.post(new NotifyNetworkUnavailable(this, handler));
            }
            return;
        }

        final String gameType = SkynetCache.get()
                .getConfig("game_type").trim();
        // A game_type of "1" sets the interval to 0; otherwise it is 86400, which
        // checkUpdateWithCallback treats as seconds. The value goes through PluginUpdateCallback
        // to ResponseCache.put with the fresh response.
        final boolean isGtEnable = gameType.equals("1");
        long checkTimeInterval = 86400;
        if (isGtEnable) {
            checkTimeInterval = 0l;
        }

        // Request parameters are the package name, the local game_version and the channel id;
        // checkUpdateWithCallback and checkVersionUpdate send the same set.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_uri", plugin.getApplicationContext().getPackageName());
        params.put("internal_version",
                SkynetCache.get().getConfig("game_version"));
        params.put("channel_id", SkynetCache.get().getChannelId());
        RequestExecutor.request("GET",
                "version/checkupdate",
                params, 256, UpdateInfo.class,
                new PluginUpdateCallback(this, checkTimeInterval, handler));
    }

    /**
     * Like checkUpdate, but reports through an UpdateCallback. From the cache it acts only on a
     * forced update not yet installed. Otherwise it sends a request, unless the network is down
     * or, for a game_type other than "1", the last request stored in checkUpdate_time was less
     * than the interval ago.
     */
    public void checkUpdateWithCallback(UpdateCallback callback) {
        // Try loading cache
        final ResponseCache server = ResponseCache.getInstance();
        String snUpdateRet = server.get("version/checkupdate");
        if (!TextUtils.isEmpty(snUpdateRet)) {
            UpdateInfo info = new Gson().fromJson(snUpdateRet, UpdateInfo.class);
            final boolean isLatest = isNewerVersion(SkynetCache.get().getConfig("game_version"),
                    info.version);
            if (!isLatest && info.is_force && callback != null) {
                callback.show(info);
                return;
            }
        }

        boolean networkEnable = DeviceUtils.isNetworkAvailable(plugin.getApplicationContext());
        if (!networkEnable) {
            if (SkynetConfig.DEBUG_VERSION)
                Log.d(TAG, "network no available, checking is aborted");

            return;
        }
        long checkTimeInterval = 24 * 60 * 60;
        if (!SkynetCache.get().getConfig("game_type").trim()
                .equals("1")) {
            try {
                final String lastCheckTimeRecordStr = BasicConfigStore.getString("checkUpdate_time");
                if (!TextUtils.isEmpty(lastCheckTimeRecordStr)) {
                    long value = Long.parseLong(lastCheckTimeRecordStr);
                    // Math.abs makes a stored time in the future count as recent too. With the
                    // 86400-second interval, a time stored 3600000 ms ago is within 86400000 ms,
                    // so the method returns. A stored value that is not a number is ignored and
                    // the request goes ahead.
                    if (Math.abs(System
                            .currentTimeMillis() - value) < checkTimeInterval * 1000) {
                        return;
                    }
                }
            } catch (Exception e) {
            }
        } else {
            checkTimeInterval = 0l;
        }

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_uri", plugin.getApplicationContext().getPackageName());
        params.put("internal_version",
                SkynetCache.get().getConfig("game_version"));
        params.put("channel_id", SkynetCache.get().getChannelId());
        RequestExecutor.request("GET",
                "version/checkupdate",
                params, 256, UpdateInfo.class,
                new UpdateInfoCallback(this, checkTimeInterval, callback));
    }

    /**
     * Works only from the cache and sends no request: a latest version is posted to the handler,
     * an older one is passed to AppUpdater.showForResult, and no cached response posts
     * NotifyNoCacheForResult. A latest version with a null handler does nothing.
     */
    public void checkUpdateForResult(final PluginResultHandler handler) {
        final ResponseCache server = ResponseCache.getInstance();
        final AppUpdater updater = new AppUpdater(plugin);
        // Try loading cache
        String snUpdateRet = server.get("version/checkupdate");
        if (!TextUtils.isEmpty(snUpdateRet)) {
            UpdateInfo info = new Gson().fromJson(snUpdateRet, UpdateInfo.class);
            final boolean isLatest = isNewerVersion(
                    SkynetCache.get().getConfig("game_version"),
                    info.version);
            if (isLatest) {
                if (handler != null) {
                    plugin.post(new NotifyLatestForResult(this, handler));
                    return;
                }
            } else {
                updater.setResultHandler(handler);
                updater.showForResult(info);
                return;
            }
        } else {
            if (handler != null) {
                plugin.post(new NotifyNoCacheForResult(this, handler));
            }
            return;
        }
    }

    /**
     * Posts the outcome for the cached response and returns without a request. Only when nothing
     * is cached does it check the network and send a request, with PluginCheckCallback applying
     * the same latest, tip and no-tip choice to the fresh response.
     */
    public void checkVersionUpdate(final PluginResultHandler handler) {
        // Try loading cache
        final ResponseCache server = ResponseCache.getInstance();
        final String snUpdateRet = server.get("version/checkupdate");
        if (!TextUtils.isEmpty(snUpdateRet)) {
            LogUtil.d(TAG, "versionUpdateCheck content:" + snUpdateRet);
            final UpdateInfo info = new Gson().fromJson(snUpdateRet,
                    UpdateInfo.class);
            final boolean isLatest = isNewerVersion(
                    SkynetCache.get().getConfig("game_version"),
                    info.version);

            if (isLatest) {
                if (handler != null) {
                    plugin.post(new NotifyVersionLatest(this, handler));
                }
            } else {
                // Applies and updates the daily tip record; unlike PluginCheckCallback, the stored
                // record is not removed first.
                boolean shouldTipUpdate = shouldTipByRecord(info);
                if (shouldTipUpdate) {
                    if (handler != null) {
                        plugin.post(new NotifyVersionUpdate(this, snUpdateRet, handler));
                    }
                } else {
                    // Posted even when handler is null.
                    plugin.post(new NotifyVersionNoTip(this, handler));
                }
            }
            return;
        }

        boolean networkEnable = DeviceUtils.isNetworkAvailable(plugin.getApplicationContext());
        if (!networkEnable) {
            if (SkynetConfig.DEBUG_VERSION)
                Log.d(TAG, "network no available, checking is aborted");
            if (handler != null) {
                plugin.post(new NotifyVersionNetworkUnavailable(this, handler));
            }
            return;
        }

        final String gameType = SkynetCache.get().getConfig("game_type").trim();
        final boolean isGtEnable = gameType.equals("1");
        long checkTimeInterval = 86400;
        if (isGtEnable) {
            checkTimeInterval = 0l;
        }

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_uri", plugin.getApplicationContext().getPackageName());
        params.put("internal_version",
                SkynetCache.get().getConfig("game_version"));
        params.put("channel_id", SkynetCache.get().getChannelId());
        RequestExecutor.request("GET",
                "version/checkupdate",
                params, 256, UpdateInfo.class,
                new PluginCheckCallback(this, checkTimeInterval, handler));
    }
}
