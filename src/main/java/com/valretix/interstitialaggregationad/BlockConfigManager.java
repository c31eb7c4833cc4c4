/*
 * Keeps the parsed ad configuration in static fields and answers, per block id, whether a request
 * is allowed, whether a cached ad may be shown, and which partner instance to use. saveConfig
 * parses the global and block JSON, stores both in AdInfoDB, schedules syncConfig on the main
 * looper and reports through the listener. The block list it keeps is what judgeBlockIsAllow,
 * getCacheReady, choseLuckyPlatform and getNotReadyPlatform read. Readiness comes from comparing
 * each instance's basePlatform.getStatusCode with STATUS_CODE_READY, and show limits come from
 * impressionLimit. Rates are fraction strings that are scaled to whole percents for the random
 * draws.
 */
package com.valretix.interstitialaggregationad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valretix.interstitialaggregationad.bean.BlockConfigBean;
import com.valretix.interstitialaggregationad.bean.GlobalConfigBean;
import com.valretix.interstitialaggregationad.bean.ShowLimitBean;
import com.valretix.interstitialaggregationad.bean.ThirdPartyInfoBean;
import com.valretix.interstitialaggregationad.database.AdInfoDB;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoRequestStateListener;
import com.valretix.interstitialaggregationad.network.NetworkExecute;
import com.valretix.interstitialaggregationad.utility.JsonKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockConfigManager {
    private static final String TAG = "InterstitialAd_BlockConfigManager";
    /**
     * Shared by all callers and assigned only while null, so the first successful saveConfig fixes
     * the in-memory copy and later saves reach only the database.
     */
    public static GlobalConfigBean globalConfigBean = null;
    public static List<BlockConfigBean> blockConfigBeanList = null;
    private static BlockConfigManager blockConfigManager;
    /**
     * Created lazily on the main looper, so the refresh runs on the main thread; it is kept so
     * that the next save can cancel the pending refresh.
     */
    private Handler mHandler;

    /**
     * 选择命中的平台实例（按 rate 加权随机）
     */
    public static ThirdPartyInfoBean choseThirdPartyInfoBean(List<ThirdPartyInfoBean> infoBeans) {
        // Returns null for an empty list, and returns the single entry of a one-element list
        // whatever its rate.
        ThirdPartyInfoBean infoBean = null;
        if (infoBeans.size() == 1) {
            infoBean = infoBeans.get(0);
        } else if (infoBeans.size() > 1) {
            float sumRate = 0;
            // Each slot holds the running total of rates times 100, truncated to int; a rate that
            // is not numeric throws NumberFormatException.
            int[] rateArray = new int[infoBeans.size()];// 放置每个区间的累计比例值
            int endRate = 0;
            for (int i = 0; i < infoBeans.size(); i++) {
                sumRate += Float.valueOf(infoBeans.get(i).rate);
                rateArray[i] = (int) (sumRate * 100);
                endRate = rateArray[i];
            }

            // 随机生成[0,endRate)之间的整数
            Random random = new Random();
            // Example: rates 0.5 and 0.5 give slots 50 and 100, so a draw of 0–49 picks the first
            // and 50–99 the second. If every rate is 0, endRate is 0, the draw is 0, no slot
            // exceeds it, and null is returned.
            int randomNum = endRate > 0 ? random.nextInt(endRate) : 0;
            for (int i = 0; i < rateArray.length; i++) {
                // 选择落在哪个区间
                if (randomNum < rateArray[i]) {
                    infoBean = infoBeans.get(i);
                    break;
                }
            }
        }

        return infoBean;
    }

    public static synchronized BlockConfigManager getInstance() {
        if (blockConfigManager == null) {
            blockConfigManager = new BlockConfigManager();
        }

        return blockConfigManager;
    }

    /**
     * Exactly 1 always passes. Other values are truncated to a whole percent and compared with a
     * draw in [0,100): 0.25 gives 25 and passes for draws 0–24. A value of 0 or below never
     * passes, and a value above 1 always passes because its percent exceeds every draw.
     */
    public static boolean random(float probability) {
        if (probability == 1) {
            return true;
        }

        if (probability <= 0 && probability > 1) {
            return false;
        }

        int logicProbability = (int) (probability * 100);
        boolean logicLeft = true;
        // 随机生成[0,100)之间的整数
        if ((new Random().nextInt(100)) >= logicProbability) {
            logicLeft = false;
        }

        return logicLeft;
    }

    /**
     * 选择具体某个平台实例,用于外部开始加载广告;
     *
     * @param blockId 广告请求表示
     */

    public ThirdPartyInfoBean choseLuckyPlatform(String blockId) {
        ThirdPartyInfoBean infoBean = null;
        if (TextUtils.isEmpty(blockId)) {
            return infoBean;
        }

        if (null == blockConfigBeanList || blockConfigBeanList.isEmpty()) {
            return infoBean;
        }

        // Gathers READY instances from every entry whose blockId matches, so duplicate entries for
        // one block all add candidates; the weighted pick then uses the rates of the ready
        // instances only.
        List<ThirdPartyInfoBean> infoBeans = new ArrayList<>();
        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
            if (null == blockConfigBean || TextUtils.isEmpty(blockConfigBean.blockId) || null == blockConfigBean.configs || blockConfigBean.configs.isEmpty()) {
                continue;
            }

            if (!blockConfigBean.blockId.equals(blockId) || null == blockConfigBean.configs) {
                continue;
            }

            for (int k = 0; k < blockConfigBean.configs.size(); k++) {
                // 遍历查找已配置平台的每一个具体的实例是否达到 READY 状态
                ThirdPartyInfoBean partyInfoBean = blockConfigBean.configs.get(k);
                if (null == partyInfoBean.basePlatform) {
                    continue;
                }

                // This is the same object as partyInfoBean, and its status is queried for this
                // block id.
                if (blockConfigBeanList.get(i).configs.get(k).basePlatform.getStatusCode(blockId) == InterstitalNordeZoConfiguration.STATUS_CODE_READY) {
                    infoBeans.add(partyInfoBean);
                }
            }
        }
        // Null when no instance is ready or when all ready rates are 0.
        infoBean = choseThirdPartyInfoBean(infoBeans);
        if (null != infoBean) {
            if (!TextUtils.isEmpty(infoBean.thirdPartyName)) {
                Log.v(TAG, "choseThirdPartyPlatform：" + infoBean.thirdPartyName);
            }
        }
        return infoBean;
    }

    /**
     * 根据blockId判断缓存是否命中
     *
     * @param blockId
     */
    public boolean getCacheReady(String blockId) {
        if (null == blockConfigBeanList || blockConfigBeanList.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(blockId)) {
            return false;
        }

        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
            if (null == blockConfigBean || TextUtils.isEmpty(blockConfigBean.blockId) || blockConfigBean.configs == null || blockConfigBean.configs.isEmpty()) {
                continue;
            }

            if (!blockConfigBean.blockId.equals(blockId) || null == blockConfigBean.configs || blockConfigBean.configs.size() == 0) {
                continue;
            }

            for (int k = 0; k < blockConfigBean.configs.size(); k++) {
                // 遍历查找已配置平台的每一个具体的实例是否达到 READY 状态
                ThirdPartyInfoBean partyInfoBean = blockConfigBean.configs.get(k);
                if (null == partyInfoBean.basePlatform) {
                    continue;
                }

                // Readiness alone is not enough: impressionLimit must also allow another show, and
                // the first ready instance that passes both returns true.
                if (partyInfoBean.basePlatform.getStatusCode(blockId) == InterstitalNordeZoConfiguration.STATUS_CODE_READY) {
                    if (impressionLimit(blockId)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * 获得没有请求成功的平台所在的广告位配置
     */
    public List<BlockConfigBean> getNotReadyPlatform() {
        // Returns null when no config is loaded. Otherwise it returns a possibly empty list of
        // block configs, each added once, that have a positive rate and at least one rated
        // instance that is either unloaded (null basePlatform) or not READY.
        List<BlockConfigBean> list = null;
        if (null == blockConfigBeanList || blockConfigBeanList.isEmpty()) {
            return null;
        }

        list = new ArrayList<>();
        // A non-numeric rate throws inside the loop; the exception is printed and the list
        // collected so far is returned.
        try {
            for (int i = 0; i < blockConfigBeanList.size(); i++) {
                BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
                if (blockConfigBean == null) {
                    continue;
                }

                if (TextUtils.isEmpty(blockConfigBean.rate)) {
                    continue;
                }

                if (blockConfigBean.configs == null) {
                    continue;
                }

                for (int j = 0; j < blockConfigBean.configs.size(); j++) {
                    ThirdPartyInfoBean partyInfoBean = blockConfigBean.configs.get(j);
                    if (partyInfoBean == null) {
                        continue;
                    }

                    if (TextUtils.isEmpty(partyInfoBean.rate)) {
                        continue;
                    }

                    // blockConfigBean 层的流量比例为0，则跳过
                    if (Float.valueOf(blockConfigBean.rate) <= 0) {
                        continue;
                    }

                    if (partyInfoBean.basePlatform != null) {
                        if (list.contains(blockConfigBean)) {
                            continue;
                        }
                        // Status here is queried with an empty block id, unlike the per-block
                        // queries in choseLuckyPlatform and getCacheReady.
                        if (InterstitalNordeZoConfiguration.STATUS_CODE_READY != partyInfoBean.basePlatform.getStatusCode("")) {
                            list.add(blockConfigBean);
                        }
                    } else {
                        if (list.contains(blockConfigBean)) {
                            continue;
                        }

                        list.add(blockConfigBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns true while the block may still be shown: its showLimit is 0, which means no cap, or
     * the stored impression count is below the limit. Returns false with no ShowLimitBean row or
     * an empty count, with no matching entry that has a showLimit, or once the count reaches the
     * limit. Example: limit 3 with count 2 gives true, and count 3 gives false.
     */
    public boolean impressionLimit(String blockId) {
        boolean impressionLimt = false;
        // 展示次数上限的判断逻辑
        ShowLimitBean showLimitBean = AdInfoDB.queryShowLimit(blockId);
        if (showLimitBean == null || TextUtils.isEmpty(showLimitBean.impression)) {
            return impressionLimt;
        }

        if (null != blockConfigBeanList && !blockConfigBeanList.isEmpty()) {
            for (int i = 0; i < blockConfigBeanList.size(); i++) {
                BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
                if (null == blockConfigBean)
                    continue;

                if (!TextUtils.isEmpty(blockConfigBean.showLimit) && !TextUtils.isEmpty(blockConfigBean.blockId)) {
                    if (blockConfigBean.blockId.equals((blockId))) {
                        try {
                            Log.v(TAG, "impression: " + showLimitBean.impression + " showLimit：" + blockConfigBean.showLimit);
                            if (Integer.valueOf(blockConfigBean.showLimit) == 0) {
                                impressionLimt = true;
                                return impressionLimt;
                            }

                            if (Integer.valueOf(showLimitBean.impression) < Integer.valueOf(blockConfigBean.showLimit)) {
                                impressionLimt = true;
                                return impressionLimt;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return impressionLimt;
    }

    /**
     * 根据请求流量比例判断广告位本次是否可用
     *
     * @param blockId
     */
    public boolean judgeBlockIsAllow(String blockId) {
        // Only the first entry with a matching blockId decides. An empty rate denies; otherwise
        // random(rate) draws, so a rate of 0.8 allows about 80 of 100 calls. A non-numeric rate
        // throws NumberFormatException to the caller.
        boolean blockIsAllow = false;
        if (TextUtils.isEmpty(blockId)) {
            return blockIsAllow;
        }

        if (null == blockConfigBeanList || blockConfigBeanList.isEmpty()) {
            return blockIsAllow;
        }

        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
            if (null == blockConfigBean || TextUtils.isEmpty(blockConfigBean.blockId)) {
                continue;
            }

            if (!blockConfigBean.blockId.equals(blockId)) {
                continue;
            }

            if (!TextUtils.isEmpty(blockConfigBean.rate)) {
                blockIsAllow = random(Float.valueOf(blockConfigBean.rate));
            }

            return blockIsAllow;
        }

        return blockIsAllow;
    }

    /**
     * A missing global, block or listener is reported as onRequestFailed(-1) when a listener
     * exists; without a listener the call just returns.
     */
    public void saveConfig(Context context, String global, String block, String ourAppkey, String channelId, InterstitialNordeZoRequestStateListener listener) {
        if (null == block || null == global || null == listener) {
            if (null != listener) {
                listener.onRequestFailed(-1);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<GlobalConfigBean>() {
            }.getType();
            GlobalConfigBean globalConfig = gson.fromJson(global, type);
            // The app key and the current time in milliseconds are set on the parsed global config
            // before it is stored.
            globalConfig.appkey = ourAppkey;
            globalConfig.timeStamp = String.valueOf(System.currentTimeMillis());
            if (globalConfigBean == null) {
                globalConfigBean = globalConfig;
            }

            // The field name basePlatform is passed to the JsonKit exclusion strategy, which Gson
            // uses when parsing the block list.
            String[] filerList = {"basePlatform"};
            Gson blockGson = new GsonBuilder().setExclusionStrategies(new JsonKit(filerList)).create();
            Type blockListType = new TypeToken<List<BlockConfigBean>>() {
            }.getType();
            List<BlockConfigBean> blockConfigBeans = blockGson.fromJson(block, blockListType);
            if (blockConfigBeanList == null) {
                blockConfigBeanList = blockConfigBeans;
            }

            // 定时请求配置
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }

            // lifeCycle is in milliseconds because it goes straight to postDelayed; a missing
            // value falls back to 1800000, which is 30 minutes.
            if (globalConfig.lifeCycle == null || "".equals(globalConfig.lifeCycle)) {
                globalConfig.lifeCycle = InterstitalNordeZoConfiguration.CONFIG_LIFECYCLE;
            }

            // Each save replaces the sync still pending, so one refresh chain runs.
            mHandler.removeCallbacksAndMessages(null);
            // The refresh is posted before the database writes, so if a write throws the refresh
            // still fires while the listener gets onRequestFailed(-1). A non-numeric lifeCycle
            // throws from Long.valueOf after the earlier refresh was already removed, which leaves
            // none scheduled.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncConfig(context, ourAppkey, channelId, listener);
                }
            }, Long.valueOf(globalConfig.lifeCycle));

            // 存入数据库,（注意数据库的插入时序）
            AdInfoDB.insertOrUpdateGlobalConfig(ourAppkey, globalConfig);
            AdInfoDB.insertOrUpdateBlockConfig(blockConfigBeans);
            for (int i = 0; i < blockConfigBeans.size(); i++) {
                // Adds one show-limit row per block id, after the block configs themselves are
                // written.
                AdInfoDB.insertShowLimitBean(blockConfigBeans.get(i).blockId);
            }

            // Success is reported only after parsing, scheduling and storing all finish; any
            // exception on the way, malformed JSON included, ends in onRequestFailed(-1).
            listener.onConfigRequestFinished(ourAppkey);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onRequestFailed(-1);
        }
    }

    /**
     * 拉取配置
     */
    public void syncConfig(Context context, String ourAppkey, String channelId, InterstitialNordeZoRequestStateListener listener) {
        // A null context, app key or listener returns without notifying the listener. Only
        // saveConfig posts to this class's handler, so the periodic refresh continues only if a
        // later save follows this request.
        if (null == context || null == ourAppkey || null == listener) {
            return;
        }

        NetworkExecute.getInstance().executorConfigRequest(context, ourAppkey, channelId, listener);
    }
}
