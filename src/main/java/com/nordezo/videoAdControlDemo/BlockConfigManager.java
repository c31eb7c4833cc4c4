/*
 * Holds the parsed block and global ad configuration in static fields and answers questions
 * against it: which ready platform to show for a block, whether a block has a ready platform under
 * its impression cap, which blocks still need loading, and whether a block passes its random rate.
 * saveConfig parses the server JSON, fills the static fields only while they are null, writes both
 * configs to VideoAggregationInfoDB and schedules synConfig after lifeCycle milliseconds, which
 * asks NetworkExecute for a new config. Readiness comes from each platform's getStatusCode
 * compared with STATUS_CODE_READY, and impression caps come from ShowLimitBean rows in the
 * database.
 */
package com.nordezo.videoAdControlDemo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nordezo.bean.BlockConfigBean;
import com.nordezo.bean.GlobalConfigBean;
import com.nordezo.bean.ShowLimitBean;
import com.nordezo.bean.ThirdPartyVideoPlatformInfoBean;
import com.nordezo.database.VideoAggregationInfoDB;
import com.nordezo.lib.utils.JsonKit;
import com.nordezo.listener.VideoNordeZoRequestStateListener;
import com.nordezo.network.NetworkExecute;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlockConfigManager {

    private static BlockConfigManager blockConfigManager;
    private static final String TAG = "VideoAd_BlockConfigManager";

    /**
     * Public and static; saveConfig assigns it only while it is null, so later saves update the
     * database but not this list.
     */
    public static List<BlockConfigBean> blockConfigBeanList = null;

    /**
     * Set only by the first saveConfig whose global JSON parses; on that call it is the same
     * object as globalConfig, so the lifeCycle default applied later shows up here too.
     */
    public static GlobalConfigBean globalConfigBean = null;

    /**
     * Created lazily on the main looper by saveConfig and used only to time the next config sync.
     */
    private Handler mHandler;

    private BlockConfigManager() {
    }

    /**
     * 单例模式获得BlockConfigManager的实例
     *
     * @return：ConfigManager类的实例
     */
    public static synchronized BlockConfigManager getInstance() {
        if (blockConfigManager == null) {
            blockConfigManager = new BlockConfigManager();
        }
        return blockConfigManager;
    }

    /**
     * 从已加载好的平台中按权重随机选出一个，来展示广告。
     *
     * @param blockId ourBlockId
     * @return 选中的平台信息
     */
    public ThirdPartyVideoPlatformInfoBean choseLuckyPlatform(String blockId) {
        if (TextUtils.isEmpty(blockId) || blockConfigBeanList == null || blockConfigBeanList.isEmpty()) {
            return null;
        }
        ThirdPartyVideoPlatformInfoBean tempStoreSortBean = null;
        List<ThirdPartyVideoPlatformInfoBean> configLists = new ArrayList<ThirdPartyVideoPlatformInfoBean>();
        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean sortBean = blockConfigBeanList.get(i);
            // Several entries sharing the same blockId would have their ready platforms pooled
            // together.
            if (sortBean != null && !TextUtils.isEmpty(sortBean.blockId) && sortBean.configs != null && !sortBean.configs.isEmpty() && sortBean.blockId.equals(blockId)) {
                if (sortBean.configs != null) {
                    for (int j = 0; j < sortBean.configs.size(); j++) {
                        ThirdPartyVideoPlatformInfoBean videoConfigBean = sortBean.configs.get(j);
                        if (videoConfigBean.basePlatform != null) {
                            // 状态码2表示已加载
                            if (blockConfigBeanList.get(i).configs.get(j).basePlatform.getStatusCode(blockId) == VideoNordeZoPlatformConfiguration.STATUS_CODE_READY) {
                                configLists.add(videoConfigBean);
                            }
                        }
                    }
                }
            }
        }
        // The pooled candidates are weighted by their own rate strings; an empty pool yields null.
        ThirdPartyVideoPlatformInfoBean mThirdPartyPlatformInfoBean = choseThirdPartyInfoBean(configLists);
        if (mThirdPartyPlatformInfoBean != null) {
            Log.v(TAG, "choseThirdPartyPlatform：" + mThirdPartyPlatformInfoBean.thirdPartyName + "      " + mThirdPartyPlatformInfoBean.basePlatform);
        }
        return mThirdPartyPlatformInfoBean;
    }

    /**
     * Picks one entry with probability proportional to its rate: cumulative rates times 100 are
     * truncated into buffer, and a draw in [0, maxRate) selects the first bucket above it.
     * Example: rates 0.3 and 0.7 give buffer {30, 100}; a draw of 45 fails 45 < 30 and passes 45 <
     * 100, choosing the second. A single entry is returned without reading its rate.
     */
    public static ThirdPartyVideoPlatformInfoBean choseThirdPartyInfoBean(List<ThirdPartyVideoPlatformInfoBean> arrayList) {
        float sum = 0;
        ThirdPartyVideoPlatformInfoBean chosedPlatformInfo = null;
        int buffer[] = null;
        int maxRate = 0;
        if (arrayList.size() == 1) {
            chosedPlatformInfo = arrayList.get(0);
        } else if (arrayList != null && arrayList.size() > 1) {
            buffer = new int[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                sum = sum + Float.valueOf(arrayList.get(i).rate);
                // Truncation means a rate under 0.01 adds nothing: rates 0.005 and 0.5 give buffer
                // {0, 50}, and since no draw is below 0 the first entry is never chosen.
                buffer[i] = (int) (sum * 100);
                maxRate = buffer[i];
            }
            Random ran = new Random();
            // If the rates sum to less than 0.01, maxRate is 0 and no platform is chosen. A
            // non-numeric rate makes Float.valueOf throw NumberFormatException.
            int number = maxRate > 0 ? ran.nextInt(maxRate) : 0;
            for (int i = 0; i < buffer.length; i++) {
                if (number < buffer[i]) {
                    chosedPlatformInfo = arrayList.get(i);
                    break;
                }
            }
        }
        return chosedPlatformInfo;
    }

    /**
     * 根据blockId获取广告的加载情况之后
     * @param blockId 广告位Id参数
     * @return：广告是否加载成功的返回值
     */
    public boolean getCacheReady(String blockId) {
        if (blockConfigBeanList == null || blockConfigBeanList.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(blockId)) {
            return false;
        }
        // Returns true for the first ready platform of the matching block, provided
        // impressionLimit allows that block.
        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean sortBean = blockConfigBeanList.get(i);
            if (sortBean != null && !TextUtils.isEmpty(sortBean.blockId) && sortBean.configs != null && !sortBean.configs.isEmpty()) {
                if (sortBean.blockId.equals(blockId)) {
                    if (sortBean.configs != null) {
                        if(sortBean.configs.size() == 0) {
                            return sortBean.configs.size() != 0;
                        }
                        for (int j = 0; j < sortBean.configs.size(); j++) {
                            ThirdPartyVideoPlatformInfoBean videoConfigBean = sortBean.configs.get(j);
                            if (videoConfigBean.basePlatform != null) {
                                if (videoConfigBean.basePlatform.getStatusCode(blockId) == VideoNordeZoPlatformConfiguration.STATUS_CODE_READY) {
                                    // impressionLimit depends only on blockId, so it queries the
                                    // database again for each ready platform it reaches.
                                    if(impressionLimit(blockId)){
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 每一轮轮询都会获取Round中的每个对象，对单个对象的下属关系进行分析，
     *
     * @return 还没准备好的平台，单个对象
     */
    public List<BlockConfigBean> getNotReadyPlatform() {
        Log.v(TAG, "getNotReadyPlatform");
        if (blockConfigBeanList == null || blockConfigBeanList.isEmpty()) {
            return null;
        }
        // Collects each block that still has a platform to load, either one whose basePlatform is
        // null or one whose status is not ready; contains keeps a block from being added twice in
        // this pass.
        List<BlockConfigBean> mList = new ArrayList<BlockConfigBean>();    // 存放当前状态的结果集合。
        // A non-numeric block rate throws NumberFormatException inside the loop; the catch ends
        // the scan and the blocks gathered so far are returned.
        try {
            for (int i = 0; i < blockConfigBeanList.size(); i++) {
                BlockConfigBean mBlockConfigBean = blockConfigBeanList.get(i);
                // 加载前的选择:
                if (mBlockConfigBean == null || TextUtils.isEmpty(mBlockConfigBean.rate) || mBlockConfigBean.configs == null) {
                    continue;
                }
                for (int j = 0; j < mBlockConfigBean.configs.size(); j++) {
                    ThirdPartyVideoPlatformInfoBean mThirdPartyPlatformInfoBean = mBlockConfigBean.configs.get(j);
                    // Platform entries with an empty rate are skipped and never make their block
                    // count as not ready.
                    if (mThirdPartyPlatformInfoBean == null || TextUtils.isEmpty(mThirdPartyPlatformInfoBean.rate)) {
                        continue;
                    }
                    // blockId的权重小于等于 0 这种广告将会被过滤，不会加载。
                    if (Float.valueOf(mBlockConfigBean.rate) <= 0.0) {
                        continue;
                    }
                /*
                 * 这里首先判断blockBean是否已经存在了。集合中没有这个bean
                 * 判断其下的目标baseplatform是否为空，为空的话就加入，因为他还没有加载过。
                 * 不为空的话，只要还没加载好就加入。
                 */
                    if (mThirdPartyPlatformInfoBean.basePlatform != null) {
                        if (!mList.contains(mBlockConfigBean)) {
                            // getStatusCode is given an empty string here, so the status read is
                            // not tied to this block id.
                            if (2 != mThirdPartyPlatformInfoBean.basePlatform.getStatusCode(""))
                                mList.add(mBlockConfigBean);
                        }
                    } else {
                        if (!mList.contains(mBlockConfigBean)) {
                            mList.add(mBlockConfigBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 按给定的命中率随机判断是否命中
     *
     * @param value: 命中率，取值【0，1】
     * @return 是否命中
     */
    public static boolean random(float value) {
        if (value == 1) {// 1 永远返回true
            return true;
        } else if (value <= 0.0 && value > 1f) {
            return false;
        }

        // Scales value to a percentage and draws from [0, 100). Example: 0.35 gives temp 35, so
        // draws 0 to 34 hit, about 35 in 100. A value at or below 0 gives temp at most 0 and never
        // hits, a value above 1 always hits, and a value under 0.01 truncates to 0.
        int temp = (int) (value * 100);
        Random ran = new Random();
        int number = ran.nextInt(100);// 生成[0-100)的随机数
        return number < temp ? true : false;
    }

    /**
     * 按block的rate随机判断该广告位是否允许
     *
     * @return 是否允许 允许 true
     */
    public boolean judgeBlockIsAllow(String blockId) {
        if (TextUtils.isEmpty(blockId) || blockConfigBeanList == null || blockConfigBeanList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
            // Only the first entry with a matching blockId decides; an empty rate denies, and a
            // non-numeric rate throws NumberFormatException out of this method.
            if (blockConfigBean != null && !TextUtils.isEmpty(blockConfigBean.blockId) && blockConfigBean.blockId.equals(blockId)) {
                return !TextUtils.isEmpty(blockConfigBean.rate) && random(Float.valueOf(blockConfigBean.rate));
            }
        }
        return false;
    }

    /**
     * 解析请求返回的json串，存放到内存和数据库中，并定时刷新配置。
     */
    public void saveConfig(Context context, String globalConfigJsonBody, String blockConfigJsonBody, String appkey, String channelId,
                           VideoNordeZoRequestStateListener videoAggregationaAdRequestStateListener) {
        Log.v(TAG,"saveConfig");
        try {
            if (blockConfigJsonBody == null || videoAggregationaAdRequestStateListener == null) {
                return;
            }
            // 读取globalConfig然后将其加入到表中。
            Gson gson = new Gson();
            // globalConfigJsonBody is not checked above; Gson returns null for a null or empty
            // body, the next line then throws, and the catch reports onRequestFailed.
            GlobalConfigBean globalConfig = gson.fromJson(globalConfigJsonBody, new TypeToken<GlobalConfigBean>() {}.getType());
            globalConfig.appkey = appkey;
            globalConfig.timeStamp = String.valueOf(System.currentTimeMillis());

            // Only the first successful parse becomes the shared global config; later ones go only
            // to the database.
            if(globalConfigBean == null) {
                globalConfigBean = globalConfig;
            }
            // 解析时忽略basePlatform字段
            String[] ignoreArray = {"basePlatform"};
            Gson linkJsonGson = new GsonBuilder().setExclusionStrategies(new JsonKit(ignoreArray)).create();

            List<BlockConfigBean> blockConfigBeanList2 = new ArrayList<BlockConfigBean>();
            blockConfigBeanList2 = linkJsonGson.fromJson(blockConfigJsonBody, new TypeToken<List<BlockConfigBean>>() {}.getType());

            // 内存中已存在的话就不需要赋值了。
            if (BlockConfigManager.blockConfigBeanList == null) {
                blockConfigBeanList = blockConfigBeanList2;
            }

            // 调用Handler定时重新请求配置
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }

            // lifeCycle为空时使用默认值。
            if(globalConfig.lifeCycle == null || "".equals(globalConfig.lifeCycle)) {
                // 1800000 ms is 30 minutes.
                globalConfig.lifeCycle = "1800000";
            }

            // Scheduled before the database writes, so a failure there still leaves the next sync
            // queued. A non-numeric lifeCycle throws here and skips the writes; the listener is then
            // told the request failed. Each call replaces the sync still pending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable holds context, so that context stays referenced until
                            // the delay elapses or a later saveConfig removes the pending sync.
                            synConfig(context, appkey, channelId, videoAggregationaAdRequestStateListener);
                        }
                    }, Long.valueOf(globalConfig.lifeCycle)
            );

            // 数据库插入/更新全局对象和配置的对象：
            VideoAggregationInfoDB.insertOrUpdateGlobalConfig(appkey, globalConfig);
            VideoAggregationInfoDB.insertOrUpdateBlockConfig(blockConfigBeanList2);
            for (int i = 0; i < blockConfigBeanList2.size(); i++) {
                BlockConfigBean config = blockConfigBeanList2.get(i);
                // Each parsed block gets a show-limit row keyed by its blockId; impressionLimit
                // later queries show limits by that same id.
                VideoAggregationInfoDB.insertShowLimitBean(config.blockId);
            }
            // Success is reported only after every database write has finished.
            videoAggregationaAdRequestStateListener.onConfigRequestFinished(appkey);
        } catch (Exception e) {
            e.printStackTrace();
            videoAggregationaAdRequestStateListener.onRequestFailed();
        }
    }

    /**
     * 重新请求配置
     *
     * @param context 活动上下文
     * @param appkey appKey 直接传入的这个
     * @param channelId 通道号 直接传入的
     */
    public void synConfig(Context context, String appkey, String channelId, VideoNordeZoRequestStateListener videoAggregationaAdRequestStateListener) {
        // A null context, appkey or listener makes this return without a request; a null channelId
        // is passed through.
        if (context == null || appkey == null || videoAggregationaAdRequestStateListener == null)
            return;
        NetworkExecute.getInstance().executorConfigRequest(context, appkey, channelId, videoAggregationaAdRequestStateListener);
    }

    /**
     * 广告展示频次控制
     * @param blockId：对应广告位的Id：
     * @return 是否可以展示：布尔型
     */
    public boolean impressionLimit(String blockId) {
        // 须知blockID对应的当前一次的设置规定次数，
        ShowLimitBean bean = VideoAggregationInfoDB.queryShowLimit(blockId);
        // A missing show-limit row, an empty impression count or no block list denies showing.
        if (bean == null || TextUtils.isEmpty(bean.impression) || blockConfigBeanList == null || blockConfigBeanList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < blockConfigBeanList.size(); i++) {
            BlockConfigBean blockConfigBean = blockConfigBeanList.get(i);
            if (blockConfigBean == null || TextUtils.isEmpty(blockConfigBean.showLimit) || TextUtils.isEmpty(blockConfigBean.blockId)) {
                continue;
            }
            if (blockConfigBean.blockId.equals(blockId)) {
                try {
                    Log.v(TAG, "impression: " + bean.impression + " showLimit：" + blockConfigBean.showLimit);
                    if (Integer.valueOf(blockConfigBean.showLimit) == 0) {// 展示次数标准为0时表示次数不限制
                        return true;
                    }

                    // Allows while the stored count is below the limit: impression 2 with
                    // showLimit 3 allows, while 3 with 3 denies.
                    if (Integer.valueOf(bean.impression) < Integer.valueOf(blockConfigBean.showLimit)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A non-numeric count or limit is only logged; the scan continues to any later
                    // entry with the same id and ends in false if none allows.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
