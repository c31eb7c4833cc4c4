/*
 * Runs a rewarded-video mediation layer in one singleton: getInstance stores the Activity, app key
 * and channel and checks storage and the database, then init wraps the caller's listener and
 * fetches the remote block configuration. Once configuration is present, downloadAd walks every
 * block that is not ready and preloads each third-party platform with a positive rate. Finished or
 * failed playback starts another preload pass. A connectivity receiver retries sync or preloading
 * when the network returns. show and getCacheReady pick a preloaded platform through
 * BlockConfigManager, and the lifecycle methods forward to the bundled ad SDKs using the Activity
 * stored at first initialisation.
 */
package com.nordezo.videoAdControlDemo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.bean.BlockConfigBean;
import com.nordezo.bean.GlobalConfigBean;
import com.nordezo.bean.ThirdPartyVideoPlatformInfoBean;
import com.nordezo.database.DatabaseManager;
import com.nordezo.database.VideoAggregationInfoDB;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.nordezo.lib.utils.ContextUtil;
import com.nordezo.listener.VideoNordeZoInitListener;
import com.nordezo.listener.VideoNordeZoRequestStateListener;
import com.nordezo.listener.VideoAggregationEventListener;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.platform.BasePlatform;
import com.chartboost.sdk.Chartboost;
import com.jirbo.adcolony.AdColony;
import com.pc.android.video.api.PingcooVideo;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Callers must go through getInstance, then init, before show or getCacheReady do useful work,
 * because init is what starts the configuration sync that fills BlockConfigManager.
 */
public class VideoAdControlSdk {

    private static final String TAG = "VideoAd_VideoAdControlSdk";

    /**
     * Adapter built once in init that turns per-platform events into the caller's simpler
     * VideoAggregationEventListener callbacks; it stays null until init runs with a non-null
     * listener, and every preload callback checks for that.
     */
    private VideoEventListener mVideoEventListener;
    private VideoAggregationEventListener mVideoAggregationEventListener;

    private GlobalConfigBean mGlobalConfigBean; //全局配置

    /**
     * Captured once in initFirst and reused by every preload and lifecycle call, so later
     * Activities passed to show or init do not replace it.
     */
    private static Activity mActivity;

    private static VideoAdControlSdk videoAdControlSdk;

    private static Context mAppContext;
    private static String mCacheChannel; //缓存渠道
    private static String mAppkey;

    /**
     * Comma-terminated names of ad SDK classes found on the classpath, filled once during
     * initialisation.
     */
    public static String adsList = ""; //接入平台列表

    /**
     * Non-null exactly while the connectivity receiver is registered; the null checks before
     * registering keep it to a single registration.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private static HashMap<String,AdPlatformInterface> mPlatformNameHashMap = new HashMap<String,AdPlatformInterface>();

    /**
     * One BasePlatform per third-party name, shared by every block that uses that network so each
     * SDK is preloaded through a single object.
     */
    private HashMap<String ,BasePlatform> mPlatforms = new HashMap<String,BasePlatform>();
    /**
     * Private so that getInstance is the only way to create the singleton and initialisation
     * always runs with it.
     */
    private VideoAdControlSdk(){

    }

    /**
     * 检查是否超过广告位展示上限
     * @param localblockId 本地广告位id
     * @return true：未超过限制 false：超过限制
     */
    private boolean checkBlockLimit(String localblockId) {
        boolean pass = BlockConfigManager.getInstance().impressionLimit(localblockId);
        return pass;
    }

    /**
     * 检测数据库
     * @return true：数据库正常 false：数据库异常
     */
    private static boolean checkDatabase() {
        DatabaseManager dbm = new DatabaseManager();
        return dbm.checkDatabase();
    }

    /**
     * 检测sdcard和数据库是否正常，异常时通知初始化失败
     */
    private static void checkEnv(VideoNordeZoInitListener initListener) {
        // External storage is checked before the database; either failure reports onInitFailed and
        // returns early, leaving mInitFinish false.
        boolean isReady = checkExternalStoreReady();
        if (!isReady) {
            Log.w(TAG, "SDcard is unmouted or is not writeable!");
            if (initListener != null) {
                initListener.onInitFailed();
            }
            return;
        }

        isReady = checkDatabase();
        if (!isReady) {
            Log.w(TAG, "DB file don't exist!");
            if (initListener != null) {
                initListener.onInitFailed();
            }
            return;
        }
        // Only reached when both checks pass, and initFirst reads this flag to decide whether to
        // call onInitFinished.
        mInitFinish = true;
    }

    /**
     * 检测sdcard是否可写
     * @return true：sdcard可写  false：sdcard不可写
     */
    private static boolean checkExternalStoreReady() {
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return externalStorageAvailable;
    }


    /**
     * 检测网络环境是否合适播放广告
     * @return true：合适 false：不合适
     */
    private boolean checkGlobalEnv(){
        boolean isspport = true;
        Log.v(TAG, "check network environment");
        GlobalConfigBean globalConfigBean = getConfig();
        // When supportNetworkType is "0", preloading is allowed only on a network ContextUtil
        // reports as "wifi"; a missing config or any other value permits every network.
        if(globalConfigBean != null && globalConfigBean.supportNetworkType != null && globalConfigBean.supportNetworkType.equals("0")){
            if(!ContextUtil.getSimpleNetwork(mAppContext).equals("wifi")) {
                Log.w(TAG, "Preload does not support the cellular network");
                isspport = false;
            }
        }
        return isspport;
    }

    /**
     * Set by checkEnv and never reset here, so a failed environment check on first initialisation
     * is not retried.
     */
    private static boolean mInitFinish = false;
    /**
     * 如果没有初始化，先初始化
     */
    public static synchronized VideoAdControlSdk getInstance(Activity activity, String appkey, VideoNordeZoInitListener initListener){
        // Arguments are only used on the first call; later calls return the existing instance
        // unchanged. Because the instance is stored before initFirst runs, an exception thrown
        // there still leaves it set, and later calls return it without initialising again.
        if(videoAdControlSdk==null){
            videoAdControlSdk = new VideoAdControlSdk();
            initFirst(activity, appkey, initListener);
        }
        return videoAdControlSdk;
    }

    /**
     * Gates init so that only the first call with a non-null listener builds the adapter and
     * starts syncing; both sync callbacks also clear it.
     */
    private static boolean mInitFirst = true;

    /**
     * 初始化设置
     * @param activity
     */
    private static void initFirst(final Activity activity, String appkey, VideoNordeZoInitListener initListener) {
        Log.v(TAG,"---------------VideoAggregationSDK init---------------");
        Log.i("PRODUCT INFO", "author:Dev email:dev@example.com version:0.6.0 product:VideoNordeZoSDK");

        //测试代码
        try {
            // If a marker file exists in the app's files directory, the request hosts are switched
            // before any request is made; a null activity makes this throw, which is caught, and
            // the null check below then raises IllegalArgumentException.
            File test = new File(activity.getFilesDir(), "videoadtest.txt");
            if(test.exists()) {
                VideoNordeZoPlatformConfiguration.HOST = "https://test.api.example/";
                VideoNordeZoPlatformConfiguration.POST_HOST = "https://test.stat.example/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(activity != null) {
            mActivity = activity;
            mAppContext = activity.getApplicationContext();

            // An empty or null app key stops initialisation with an exception, after mActivity and
            // mAppContext have already been assigned.
            if (TextUtils.isEmpty(appkey)) {
                throw new IllegalArgumentException("Please fill in appkey,if you don't know about appkey,you can contact to us!");
            } else {
                mAppkey = new String(appkey);
            }

            // getChannel needs mAppContext, which is why the context is assigned before analytics
            // is initialised.
            AnalysisBuilder.getInstance().initAnalysisBuilder(mAppContext, mAppkey, getChannel());
            AnalysisBuilder.getInstance().postEvent(mAppContext, "", "15", "", "");

            //判断接入第三方平台
            adsList = judgeThirdPartyPlatform();

            // Environment checks come last, so analytics and the platform list are set up even
            // when initialisation is reported as failed.
            checkEnv(initListener);
            if(mInitFinish && initListener != null){
                initListener.onInitFinished();
            }
        }
        else  {
            throw new IllegalArgumentException("Activity is expired!");
        }
    }


    /**
     * 通过反射判断接入了哪些第三方
     * @return
     */
    private static String  judgeThirdPartyPlatform(){
        // Each SDK is probed by class name in its own try block so a missing one only skips its
        // entry; with only Vungle and Chartboost present the result is "Vungle,Chartboost,",
        // keeping the trailing comma.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Class clazz =  Class.forName("com.vungle.publisher.VunglePub");

            if(clazz != null) stringBuilder.append("Vungle,");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        try {
            Class<?> clazz = Class.forName("com.unity3d.ads.android.UnityAds");
            if(clazz != null) stringBuilder.append("Unity,");;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        try {
            Class<?> clazz = Class.forName("com.jirbo.adcolony.AdColonyAd");
            if(clazz != null) stringBuilder.append("Adcolony,");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("com.applovin.sdk.AppLovinAd");
            if(clazz != null) stringBuilder.append("Applovin,");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("com.chartboost.sdk.Chartboost");
            if(clazz != null) stringBuilder.append("Chartboost,");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

         return stringBuilder.toString();
    }

    public void init(Activity activity, final VideoAggregationEventListener videoAggregationEventListener){
        Log.v(TAG,"---------------VideoAggregationSDK init---------------");
        // A second call, or a call with a null listener, does nothing, so the first listener given
        // is the one events go to.
        if(mInitFirst && videoAggregationEventListener != null) {
            mVideoAggregationEventListener  = videoAggregationEventListener;
            mInitFirst = false;
            // Only ready, finished and play-failed events reach the caller, as onVideoReady,
            // onAdClose and onPlayFailed; the other events are dropped here.
            mVideoEventListener = new VideoEventListener() {
                @Override
                public void onVideoReady(Activity activity, String blockId) {
                    videoAggregationEventListener.onVideoReady();
                }

                @Override
                public void onVideoStarted(Activity activity, String blockId) {

                }

                @Override
                public void onVideoFinished(Activity activity, String blockId,boolean isFinished) {
                    videoAggregationEventListener.onAdClose(activity,blockId, isFinished);
                }

                @Override
                public void onVideoClick(Activity activity, String blockId) {

                }

                @Override
                public void onPlayFailed(Activity activity, String blockId) {
                    videoAggregationEventListener.onPlayFailed();
                }

                @Override
                public void onVideoReward(Activity activity, String blockId) {

                }

                @Override
                public void onVideoPreloadAgain(Activity activity, String blockId) {

                }

                @Override
                public void onVideoFailed(Activity activity, String blockId) {

                }
            };
            //检查网络环境，如果有网络环境则更新配置
            if (ContextUtil.isNetworkConnected(mAppContext)){
                // Without a network the config cannot be fetched, so the receiver is registered
                // and onMessageReceived starts the sync once connectivity returns.
                syncConfig(mVideoAggregationEventListener);
            } else {
                if (mBroadcastReceiver == null) {
                    //注册广播
                    registerBoardcastReceiver(mAppContext);
                }
            }
        }
    }

    /**
     * 下载广告
     */
    private void downloadAd() {
        // Preloading is skipped entirely on a network the global config does not allow.
        boolean status = checkGlobalEnv();
        if(!status) return;
        // Only blocks BlockConfigManager reports as not ready are visited, so repeated calls do
        // not reload blocks that already have a cached ad.
        List<BlockConfigBean> blockConfigBeenList =  BlockConfigManager.getInstance().getNotReadyPlatform();
        if(blockConfigBeenList == null || blockConfigBeenList.size() <= 0) return;
        for (BlockConfigBean blockConfigBean : blockConfigBeenList) {
            if(blockConfigBean != null && blockConfigBean.configs != null && !blockConfigBean.configs.isEmpty()) {
                for (ThirdPartyVideoPlatformInfoBean thirdPartyVideoPlatformInfoBean : blockConfigBean.configs) {
                    // Entries with an empty rate or a rate of zero or less are never preloaded, so
                    // "0.5" is loaded and "" or "0" is skipped; a rate that is not a number makes
                    // Float.valueOf throw NumberFormatException out of this loop.
                    if ((TextUtils.isEmpty(thirdPartyVideoPlatformInfoBean.rate))) {
                        continue;
                    } else if (Float.valueOf(thirdPartyVideoPlatformInfoBean.rate) <= 0) {
                        continue;
                    }
                    downloadAd(blockConfigBean.blockId , thirdPartyVideoPlatformInfoBean);
                }
            }
        }
        // Registering here means later network changes can start another preload pass even when
        // init took the connected path.
        if (mBroadcastReceiver == null) {
            //注册广播
            registerBoardcastReceiver(mAppContext);
        }
    }

    private  void downloadAd(final String blockId,final ThirdPartyVideoPlatformInfoBean thirdPartyVideoPlatformInfoBean) {
        // Nothing is preloaded until a config sync or the database fallback has filled the block
        // list.
        if (BlockConfigManager.blockConfigBeanList == null) {
            return;
        }
        // The platform is attached to the config entry lazily; if another block already created
        // one for the same third-party name, the shared instance is attached and the one just
        // created is discarded.
        if (thirdPartyVideoPlatformInfoBean.basePlatform == null) {
            BasePlatform platform = AdPlatformFactory.createAdPlatform(thirdPartyVideoPlatformInfoBean.thirdPartyName);
            if (platform == null) return;
            if(!mPlatforms.containsKey(thirdPartyVideoPlatformInfoBean.thirdPartyName)){
                mPlatforms.put(thirdPartyVideoPlatformInfoBean.thirdPartyName,platform);
                thirdPartyVideoPlatformInfoBean.basePlatform = platform;
            }else{
                thirdPartyVideoPlatformInfoBean.basePlatform = mPlatforms.get(thirdPartyVideoPlatformInfoBean.thirdPartyName);
            }
        }
        // 状态码 1：加载中 2：已就绪
        if(thirdPartyVideoPlatformInfoBean.basePlatform.getStatusCode(blockId) == VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING){
            // A platform already loading or ready for this block is not asked to preload again,
            // which keeps repeated downloadAd passes from stacking requests.
            Log.v(TAG,thirdPartyVideoPlatformInfoBean.thirdPartyName + "  loading，skip");
        } else if(thirdPartyVideoPlatformInfoBean.basePlatform.getStatusCode(blockId) == VideoNordeZoPlatformConfiguration.STATUS_CODE_READY){
            Log.v(TAG,thirdPartyVideoPlatformInfoBean.thirdPartyName + "  ready，skip");
        } else {
            // Every event from the platform is forwarded to mVideoEventListener, which may still
            // be null if init has not run; start, finish and play-failure also update local state
            // as below.
            thirdPartyVideoPlatformInfoBean.basePlatform.preload(mActivity, thirdPartyVideoPlatformInfoBean.thirdPartyAppkey, thirdPartyVideoPlatformInfoBean.thirdPartyBlockId, thirdPartyVideoPlatformInfoBean.thirdPartyAppsecret, blockId, new VideoEventListener() {
                @Override
                public void onVideoReady(Activity activity, String blockId) {
                    //广告准备完成，通知上层
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoReady(activity, blockId);
                    }
                }

                @Override
                public void onVideoStarted(Activity activity, String blockId) {
                    //广告开始播放
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoStarted(activity, blockId);
                    }
                    // Each start with a usable block id is recorded in the database, which the
                    // impression limit checked by checkBlockLimit relies on.
                    if (blockId != null && !"".equals(blockId)) {
                        VideoAggregationInfoDB.updateShowLimitBean(blockId);
                    }
                }

                @Override
                public void onVideoFinished(Activity activity, String blockId,boolean isFinished) {
                    //广告关闭，预加载下一条广告
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoFinished(activity, blockId,isFinished);
                    }
                    // Closing an ad starts a full preload pass so the block, now not ready, is
                    // filled again.
                    downloadAd();
                }

                @Override
                public void onVideoClick(Activity activity, String blockId) {
                    //广告点击，通知上层点击
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoClick(activity, blockId);
                    }
                }

                @Override
                public void onPlayFailed(Activity activity, String blockId) {
                    //播放失败，下载下一条广告
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(activity, blockId);
                    }
                    // A play failure also starts a preload pass so another ad can be cached for
                    // the next show.
                    downloadAd();
                }

                @Override
                public void onVideoReward(Activity activity, String blockId) {
                    //广告播放完毕，给用户奖励
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoReward(activity, blockId);
                    }
                }

                @Override
                public void onVideoPreloadAgain(Activity activity, String blockId) {
                    //重新预加载广告
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoPreloadAgain(activity, blockId);
                    }
                }

                @Override
                public void onVideoFailed(Activity activity, String blockId) {
                    //预加载失败
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoFailed(activity, blockId);
                    }
                }
            });
        }

    }

    /**
     * 注册开启广播
     */
    private void registerBoardcastReceiver(Context context) {
        Log.v(TAG, "registerBoardcastReceiver");
        if(mBroadcastReceiver == null) {
            // Only the connectivity action is handled; an intent with a missing or empty action is
            // logged and ignored.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent != null) {
                        String action = intent.getAction();
                        if(action != null && !"".equals(action)) {
                            if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
                                onMessageReceived(context,action);
                            }
                        } else {
                            Log.w(TAG,"intent failed");
                        }

                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context passed in, and unregisterReceiver later
            // removes it through mAppContext.
            context.registerReceiver(receiver,intentFilter);
            mBroadcastReceiver = receiver;
        }

    }


    public void onMessageReceived(Context context, String action) {
        if (action != null &&  context != null ) {
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Log.e(TAG, "Broadcast Recived!");
                // With the network up, a missing global config in the database or a block list
                // that has not been loaded yet both trigger a sync; otherwise a preload pass runs.
                // When offline nothing happens.
                if(ContextUtil.isNetworkConnected(mAppContext) && !VideoAggregationInfoDB.queryGlobalConfigIsExist(mAppkey)){
                    syncConfig(mVideoAggregationEventListener);
                } else if(ContextUtil.isNetworkConnected(mAppContext)){
                   if (BlockConfigManager.blockConfigBeanList == null) {
                       syncConfig(mVideoAggregationEventListener);
                   } else {
                       downloadAd();
                   }
                }
            }
        } else {
            Log.w(TAG, "onMessageReceived params error!!!");
        }
    }

    private void syncConfig(final VideoAggregationEventListener videoAggregationEventListener){
        Log.v(TAG,"start syncConfig");
        // Both outcomes end in a preload attempt and a receiver registration, so a later network
        // change can retry either way.
        VideoNordeZoRequestStateListener requestStateListener = new VideoNordeZoRequestStateListener(){
            @Override
            public void onConfigRequestFinished(String ip) {
                mInitFirst = false;
                if (videoAggregationEventListener != null) {
                    videoAggregationEventListener.onRequestSuccess();
                }
                AnalysisBuilder.getInstance().postEvent(mAppContext, "", "5", "", "");
                // Preloading starts right after the config request finishes, once the caller has
                // been told the request succeeded.
                downloadAd();
                if (mBroadcastReceiver == null) {
                    //注册广播
                    registerBoardcastReceiver(mAppContext);
                }
            }


            @Override
            public void onRequestFailed() {
                Log.v(TAG,"onRequestFailed:refresh timestamp");
                mInitFirst = false;
                // On failure the cached config is used only if one was stored for this app key;
                // with none, no preload happens until a later connectivity change.
                if(VideoAggregationInfoDB.queryGlobalConfigIsExist(mAppkey)){
                    GlobalConfigBean globalConfig = VideoAggregationInfoDB.queryGlobalConfig(mAppkey);
                    if(globalConfig != null) {
                        // The stored config's timestamp is set to the current time in milliseconds
                        // and written back.
                        globalConfig.timeStamp = String.valueOf(System.currentTimeMillis());
                        VideoAggregationInfoDB.insertOrUpdateGlobalConfig(mAppkey, globalConfig);
                    }
                    // Blocks are loaded from the database only if no list is in memory, so a list
                    // already set by an earlier sync is kept.
                    if(BlockConfigManager.blockConfigBeanList == null){
                        BlockConfigManager.blockConfigBeanList = VideoAggregationInfoDB.queryBlockConfigConfig();
                    }
                    //启动预加载模块加载广告
                    downloadAd();
                }
                if (mBroadcastReceiver == null) {
                    //注册广播
                    registerBoardcastReceiver(mAppContext);
                }
            }

            @Override
            public void onRequestStart() {

            }


            @Override
            public void onRequestSuccess() {

            }
        };
        // Sync uses the channel resolved by getChannel during initFirst; the result arrives
        // through requestStateListener.
        BlockConfigManager.getInstance().synConfig(mAppContext,mAppkey,mCacheChannel,requestStateListener);
    }
    /**
     * 展示广告
     * @param activity
     * @param localblockId
     */
    public void show(Activity activity, String localblockId){
        Log.v(TAG,"---------------VideoAggregationSDK show---------------");
        // Each rejection below reports onPlayFailed and returns, in this order: bad arguments,
        // impression limit reached, no network, block not allowed.
        if(activity == null || TextUtils.isEmpty(localblockId)) {
            Log.e(TAG,"show param error");
            if(mVideoAggregationEventListener != null){
                mVideoAggregationEventListener.onPlayFailed();
            }
            return;
        } else if(!checkBlockLimit(localblockId)){
            Log.w(TAG,"over than show limit");
            if(mVideoAggregationEventListener != null){
                mVideoAggregationEventListener.onPlayFailed();
            }
            return;
        }
        // The application context is taken from the activity passed in, so the network check here
        // does not depend on mAppContext.
        Context context = activity.getApplicationContext();
        //检查网络环境
        if(!ContextUtil.isNetworkConnected(context)){
            Log.w(TAG,"network connection failed");
            if(mVideoAggregationEventListener != null){
                mVideoAggregationEventListener.onPlayFailed();
            }
            return;
        }else{
            // This check is how the block's rate decides whether this show may go ahead at all.
            boolean isCacheFinished = BlockConfigManager.getInstance().judgeBlockIsAllow(localblockId);
            if(!isCacheFinished){
                Log.w(TAG,"judge block rate not pass");
                if(mVideoAggregationEventListener != null){
                    mVideoAggregationEventListener.onPlayFailed();
                }
                return;
            }else{
                // If no platform is chosen, nothing plays and the caller gets no callback. The
                // chosen entry's basePlatform is called without a null check, so the entry must
                // have been through downloadAd.
                ThirdPartyVideoPlatformInfoBean thirdPartyVideoPlatformInfoBean =  BlockConfigManager.getInstance().choseLuckyPlatform(localblockId);
                if(thirdPartyVideoPlatformInfoBean != null){
                    // The third-party block id is passed for the ad network and the local id is
                    // passed so callbacks and the show count are keyed by the local block.
                    thirdPartyVideoPlatformInfoBean.basePlatform.show(activity, thirdPartyVideoPlatformInfoBean.thirdPartyBlockId, localblockId);
                }
            }
        }
    }

    public void onDestroy() {
        // The receiver is removed before the SDKs are torn down; all SDK calls use mActivity from
        // first initialisation.
        unregisterReceiver();
        PingcooVideo.getInstance().destory();
        Chartboost.onDestroy(mActivity);
    }

    /**
     * Forwards the host Activity's onStart to Chartboost using the stored Activity.
     */
    public void onStart() {
        Chartboost.onStart(mActivity);
    }

    public void onStop() {
        Chartboost.onStop(mActivity);
        Tapjoy.onActivityStop(mActivity);
    }


    /**
     * UnityAds.changeActivity is given the stored Activity, not the one currently resumed.
     */
    public void onResume() {
        VunglePub.getInstance().onResume();
        AdColony.resume(mActivity);
        UnityAds.changeActivity(mActivity);
        Chartboost.onResume(mActivity);
    }

    public void onPause() {
        VunglePub.getInstance().onPause();
        AdColony.pause();
        Chartboost.onPause(mActivity);
    }

    /**
     * Exceptions from unregistering are caught and printed so teardown continues.
     */
    public void unregisterReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                // Cleared after unregistering so a later registerBoardcastReceiver call can
                // register again.
                mAppContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存状态
     * @param activity
     * @param localblockId
     * @return
     */
    public boolean getCacheReady(Activity activity ,String localblockId){
        Log.v(TAG,"---------------VideoAggregationSDK getCacheReady---------------");
        // Returns false for an empty id, before getInstance has set the context, or when offline.
        boolean isCacheFinished = false;
        if(TextUtils.isEmpty(localblockId)) {
            Log.e(TAG,"getCacheReady param error");
            return false;
        }
        if(mAppContext == null){
            return false;
        }

        //检查网络环境
        if(!ContextUtil.isNetworkConnected(mAppContext)){
            Log.w(TAG,"getCacheReady network connection failed");
            return false;
        }else{
           //检查block是否有可用数据
            isCacheFinished = BlockConfigManager.getInstance().getCacheReady(localblockId);
            // A preload pass runs on every online call whatever the answer, so polling this method
            // also refills blocks that are not ready.
            downloadAd();
        }
        if(!isCacheFinished){
            Log.w(TAG,localblockId + " not cache ready");
        }
        return isCacheFinished;
    }

    /**
     * Loaded from the database on first use and kept; this class never clears it, so later
     * database updates are not seen here.
     */
    public synchronized GlobalConfigBean getConfig(){
        if(mGlobalConfigBean == null)
            mGlobalConfigBean = VideoAggregationInfoDB.queryGlobalConfig(mAppkey);
        return mGlobalConfigBean;
    }

    /**
     * 获取设置的channel id，未设置时使用默认值
     * @return
     */
    private static String getChannel()
    {
        // Resolved once: the "channel_id" value from EncryptedConfigLoader, or a fixed default
        // when it is missing or empty.
        if(mCacheChannel == null ){
            mCacheChannel = EncryptedConfigLoader.getInstance(VideoAdControlSdk.getApplicationContext()).getValue("channel_id");
            if(mCacheChannel == null || "".equals(mCacheChannel)){
                mCacheChannel = "CURRENT00000";
            }
        }
        return mCacheChannel;
    }

    public static Context getApplicationContext() {
        return mAppContext;
    }

    /**
     * Returns null for any key not present in mPlatformNameHashMap.
     */
    public static AdPlatformInterface getPlatformInterface(String key){
        if(mPlatformNameHashMap.containsKey(key)){
            return mPlatformNameHashMap.get(key);
        }else{
            return null;
        }
    }
}
