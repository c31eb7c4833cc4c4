/*
 * Runs the interstitial ad aggregation flow as a lazily created singleton that keeps the
 * application context, the current activity, the appkey, the cached global config and the
 * connectivity receiver. init must run first, because the other methods read the context and
 * appkey it stores. init then either syncs config from the backend or, when offline, registers a
 * connectivity receiver that starts the sync once a network is available. When the config request
 * finishes, or fails and falls back to stored block configs, downloadAd asks each platform of
 * every not-ready block to preload. show and getCacheReady check limits, network and readiness
 * through BlockConfigManager, and show hands the ad to the chosen platform.
 */
package com.valretix.interstitialaggregationad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.interstitialaggregationad.bean.BlockConfigBean;
import com.valretix.interstitialaggregationad.bean.GlobalConfigBean;
import com.valretix.interstitialaggregationad.bean.ThirdPartyInfoBean;
import com.valretix.interstitialaggregationad.database.AdInfoDB;
import com.valretix.interstitialaggregationad.database.DatabaseManager;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoRequestStateListener;
import com.valretix.interstitialaggregationad.platform.BasePlatform;
import com.valretix.interstitialaggregationad.utility.ContextUtil;
import com.s1.lib.internal.EncryptedConfigLoader;

import java.io.File;
import java.util.List;

/**
 * content:流程总控
 */
public class InterstitalAggregationSDK {

    /**
     * Comma-separated names of the ad SDKs found on the classpath, with a trailing comma (two
     * found gives "A,B,"). init fills it from judgeThirdPartyPlatform.
     */
    public String adsList = "";
    private String mAppkey;
    private static InterstitalAggregationSDK interstitalAggregationSDK;
    /**
     * Loaded lazily by getChannel and kept for the life of the singleton, so the encrypted config
     * is read at most once per non-null result.
     */
    private String mCacheChannel;   //缓存记录渠道
    /**
     * Non-null means a connectivity receiver is already registered. registerBoardcastReceiver
     * checks this so the receiver is never registered twice.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private Context mAppContext;
    /**
     * Host activity passed to platform preloads; init sets it and show replaces it.
     */
    private Activity mActivity;
    private AnalysisBuilder mAnalysisBuilder;
    private static final String TAG = "InterstitialAd_InterstitalAggregationSDK";   //用于Log输出
    /**
     * Cleared by the first finished config request.
     */
    private boolean mInitFirst = true;
    /**
     * Global config cached by getConfig after its first non-null database read.
     */
    private GlobalConfigBean mGlobalConfigBean; //全局Config信息

    private InterstitalAggregationSDK() {
    }

    /**
     * @Deprecation 根据blockId判断是否达到限制频率
     * @Param blockId 广告位ID
     * @Return
     *  true 未达到显示频率高限
     *  other 已达显示频率高限
     */
    private boolean checkBlockLimit(String blockId) {
        // Per the method's doc, true means the block is still under its show limit; show stops
        // when this returns false.
        return BlockConfigManager.getInstance().impressionLimit(blockId);
    }

    /**
     * @Deprecation 检查数据库文件是否存在
     */
    private static boolean checkDatabase() {
        return new DatabaseManager().checkDatabase();
    }

    /**
     * @Deprecation 环境检查：SDcard可用性、DB文件可用性
     */
    private void checkEnv() {
        Log.i("PRODUCT INFO", "author:Dev email:dev@example.com version:0.6.0 productName:InterstitalNordeZoSDK");
        if (!checkExternalStoreReady()) {
            Log.w(TAG, "SDcard is unmouted or is not writeable!");
        } else if (!checkDatabase()) {
            Log.w(TAG, "DB file don't exist!");
        }
    }

    /**
     * @Deprecation 检查SD卡是否存在且可写
     */
    private static boolean checkExternalStoreReady() {
        // Only the MEDIA_MOUNTED state counts as ready; a read-only mount or a removed card
        // returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns false only when the config restricts preloading to wifi ("0") and the current
     * network is not "wifi". A missing config or network type allows preloading.
     */
    private boolean checkGlobalEnv() {
        GlobalConfigBean globalConfigBean = getConfig();
        if (globalConfigBean != null && globalConfigBean.supportNetworkType != null) {
            if (globalConfigBean.supportNetworkType.equals("0") && !ContextUtil.getSimpleNetwork(mAppContext).equals("wifi")) {
                //仅支持WIFI
                Log.w(TAG, "Preload does not support the cellular network");
                return false;
            }
        }

        return true;

    }

    /**
     * @Deprecation 下载广告方法
     *  1、检测全局环境
     *  2、获取待下载广告配置，检查配置可用性
     *  3、下载广告配置控制
     */
    private void downloadAd() {
        if (checkGlobalEnv()) {

            // Only blocks that BlockConfigManager reports as not ready are preloaded, so blocks
            // that already have a cache are left alone.
            List<BlockConfigBean> blockConfigBeans = BlockConfigManager.getInstance().getNotReadyPlatform();
            if (blockConfigBeans != null && blockConfigBeans.size() > 0) {

                for (BlockConfigBean item : blockConfigBeans) {
                    // Null blocks, or blocks with no platform configs, are skipped without
                    // stopping the loop.
                    if (item == null || item.configs == null || item.configs.isEmpty()) {
                        continue;
                    }
                    //遍历当前BlockCofnigBean
                    for (ThirdPartyInfoBean thirdPartyInfoBean : item.configs) {
                        if (TextUtils.isEmpty(thirdPartyInfoBean.rate)) {
                            continue;
                        }
                        // The rate is parsed as a float: "0.5" passes, while "0" or "-1" is
                        // skipped. A non-numeric rate throws NumberFormatException out of this
                        // pass.
                        float rate = Float.valueOf(thirdPartyInfoBean.rate);
                        if (rate <= 0) {
                            continue;
                        }
                        //调用第三方进行预下载
                        downloadAd(item.blockId, thirdPartyInfoBean);
                    }
                }

                // Keeps a receiver alive after a preload pass, so a later connectivity change can
                // start another pass.
                if (mBroadcastReceiver == null) {
                    registerBoardcastReceiver(mAppContext);
                }
            }
        }
    }

    /**
     * Preloads one platform for one block, reusing the adapter stored on the bean so that its load
     * status persists between passes.
     */
    private void downloadAd(final String blockId, final ThirdPartyInfoBean thirdPartyInfo) {

        // Nothing is preloaded until a block config list has been loaded, either from sync or from
        // the database.
        if (BlockConfigManager.blockConfigBeanList == null)
            return;

        if (thirdPartyInfo.basePlatform == null) {
            // The adapter is built on first use and stored on the bean. A null result (unknown
            // name or SDK class absent) leaves the bean without one, so the next pass tries again.
            BasePlatform basePlatform = PlatformFactory.getInstance().createPlatform(thirdPartyInfo.thirdPartyName);
            if (basePlatform == null) {
                return;
            }
            thirdPartyInfo.basePlatform = basePlatform;
        }

        // A platform that is loading or already ready is not asked again, which avoids duplicate
        // requests for the same block.
        if (thirdPartyInfo.basePlatform.getStatusCode(blockId) == InterstitalNordeZoConfiguration.STATUS_CODE_LOADING) {
            //正在加载中
            Log.v(TAG,thirdPartyInfo.thirdPartyName + "  loading，skip");
        } else if (thirdPartyInfo.basePlatform.getStatusCode(blockId) == InterstitalNordeZoConfiguration.STATUS_CODE_READY) {
            //已缓存
            Log.v(TAG,thirdPartyInfo.thirdPartyName + "  ready，skip");
        } else {
            //未加载
            thirdPartyInfo.basePlatform.preload(mActivity, thirdPartyInfo.thirdPartyAppkey, thirdPartyInfo.thirdPartyBlockId, thirdPartyInfo.thirdPartyAppsecret,blockId, new InterstitialNordeZoEventListener() {
                // These callbacks come from the platform for the block it was asked to preload.
                @Override
                public void onAdClick(Activity activity, String blockId) {
                    //第三方广告点击的回调
                    Log.v(TAG,"onAdClick");
                }

                @Override
                public void onAdClose(Activity activity, String blockId) {
                    //第三方广告关闭的回调,重新预加载广告
                    Log.v(TAG,"onAdClose");
                    // A closed ad has used up its cache, so a full preload pass runs to refill
                    // every not-ready block.
                    downloadAd();
                }

                @Override
                public void onAdFailed(Activity activity, String blockId) {
                    //第三方广告失败的回调
                    Log.v(TAG,"onAdFailed");
                }

                @Override
                public void onAdShow(Activity activity, String blockId) {
                    //第三方广告展示的回调，更新展示次数记录
                    Log.v(TAG,"onAdShow");
                    if (blockId != null && !"".equals(blockId)) {
                        // Records the impression in the database against the block id, for the
                        // block's show-limit count; a null or empty id records nothing.
                        AdInfoDB.updateShowLimitBean(blockId);
                    }
                }

                @Override
                public void onCacheReady(Activity activity, String blockId){
                    //第三方广告缓存成功的回调
                    Log.v(TAG,"onCacheReady");
                }
            });
        }
    }

    /**
     * @Deprecation 获取单例对象
     * @Return interstitalAggregationSDK
     * @Param none
     */
    public static synchronized InterstitalAggregationSDK getInstance() {
        // Class-level synchronization makes concurrent first calls share a single instance.
        if (interstitalAggregationSDK == null)
            interstitalAggregationSDK = new InterstitalAggregationSDK();
        return interstitalAggregationSDK;
    }

    /**
     * @Deprecation 获取用户展示广告平台信息
     * @Return adsList
     * @Param none
     */
    private String judgeThirdPartyPlatform() {
        // Each probe is independent, so a missing SDK only drops its own name. The probe order
        // fixes the order of names in the result.
        StringBuilder adsList = new StringBuilder("");

        //检查Applovin SDK
        try {
            // Class.forName either returns a class or throws, so the not-found case is handled in
            // the catch, which only logs.
            if (Class.forName("com.applovin.sdk.AppLovinSdk") != null) {
                adsList.append("Applovin,");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //检查Chartboost SDK
        try {
            if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                adsList.append("Chartboost,");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //检查Facebook SDK
        try {
            if (Class.forName("com.facebook.ads.InterstitialAd") != null) {
                adsList.append("Facebook,");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //检查AdMob SDK
        try {
            if (Class.forName("com.google.android.gms.ads.InterstitialAd") != null) {
                adsList.append("AdMob,");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //检查InMobi SDK
        try {
            if (Class.forName("com.inmobi.ads.InMobiInterstitial") != null) {
                adsList.append("Inmobi,");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return adsList.toString();
    }

    /**
     * @Deprecation 注册网络广播
     * @Return none
     * @Param context
     */
    private void registerBoardcastReceiver(Context context) {
        // Registering twice would deliver each connectivity broadcast twice, so an existing
        // receiver is kept.
        if (mBroadcastReceiver == null) {
            Log.v(TAG, "registerBoardcastReceiver");
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String msg = intent.getAction();
                        // An action that is neither null nor empty but is not a connectivity
                        // change is ignored without logging.
                        if (msg != null && !"".equals(msg)) {
                            if (msg.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                                //收到网络变化消息
                                onMessageReceived(context, msg);
                            }
                        } else {
                            Log.w(TAG, "intent failed");
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Called with the application context in every call site shown, so the receiver is not
            // tied to one activity.
            context.registerReceiver(broadcastReceiver, intentFilter);

            // Stored only after registration succeeds, which lets unregisterReceiver remove it
            // later.
            mBroadcastReceiver = broadcastReceiver;
        }
    }

    /**
     * @Deprecation 同步后台Config信息
     * @Return none
     * @Param none
     */
    private void syncConfig() {

        // Sync callbacks: success starts preloading, and failure first restores what it can from
        // the database.
        InterstitialNordeZoRequestStateListener listener = new InterstitialNordeZoRequestStateListener() {
            @Override
            public void onConfigRequestFinished(String globalConfigJsonData) {
                //configRequest完成后回调此函数
                if (mInitFirst) {
                    mInitFirst = false;
                }
                // Posts an analytics event, then runs a preload pass with the freshly synced
                // config.
                AnalysisBuilder.getInstance().postEvent(mAppContext, "", "12", "", "");
                downloadAd();
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onRequestFailed(int retryCount) {
                GlobalConfigBean globalConfigBean = getConfig();
                if (globalConfigBean != null) {
                    // On failure the cached global config is stamped with the current time in
                    // milliseconds and written back for this appkey.
                    globalConfigBean.timeStamp = String.valueOf(System.currentTimeMillis());
                    AdInfoDB.insertOrUpdateGlobalConfig(mAppkey, globalConfigBean);
                }
                //blockConfigBeanList不可用时从数据库读取

                if (BlockConfigManager.blockConfigBeanList == null) {
                    // Falls back to the stored block configs only when none are loaded yet; a list
                    // already in memory is kept.
                    BlockConfigManager.blockConfigBeanList = AdInfoDB.queryBlockConfigConfig();
                }

                downloadAd();

                // Keeps a receiver waiting, so a network change can retry the sync through
                // onMessageReceived.
                if (mBroadcastReceiver == null) {
                    registerBoardcastReceiver(mAppContext);
                }

            }
        };

        // Syncs with the appkey and the channel from getChannel; the listener above gets the
        // result.
        BlockConfigManager.getInstance().syncConfig(getApplicationContext(), mAppkey, getChannel(), listener);
    }

    /**
     * @Deprecation 取消广播注册
     * @Return none
     * @Param none
     */
    private void unregisterReceiver() {

        try {
            // Exceptions, such as removing a receiver that is not registered, are only logged.
            if (mBroadcastReceiver != null)
                mAppContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Deprecation 返回ApplicationContext
     * @Return Context
     * @Param none
     */
    public Context getApplicationContext() {
        return mAppContext;
    }

    /**
     * @Deprecation 获取广告位缓存状态
     * @Return {@code true} 广告缓存可用  {@code false} 广告缓存不可用
     * @Param blockId 广告位ID
     */
    public boolean getCacheReady(String blockId) {
        Log.v(TAG, "---------------InterstitalAggregationSDK getCacheReady---------------");
        boolean isReady = false;
        // A null block id returns false without querying anything.
        if (blockId == null) {
            Log.e(TAG, "getCacheReady param error");
        } else {
            // Before init the context is null and the method returns false.
            if (mAppContext != null) {
                //进行网络连接检查
                if (!ContextUtil.isNetworkConnected(mAppContext)) {
                    Log.w(TAG, "getCacheReady network connection failed");
                } else {
                    //获取blockId缓存状态
                    isReady = BlockConfigManager.getInstance().getCacheReady(blockId);
                    downloadAd();
                    if (!isReady) {
                        Log.w(TAG, blockId + " not cache ready");
                    }
                }
            }
        }
        return isReady;
    }

    /**
     * @Deprecation 获取渠道号
     * @Return 渠道号
     * @Param none
     */
    public String getChannel() {
        if (mCacheChannel == null) {
            // Read once from the "channel_id" key of the encrypted config; later calls reuse the
            // cached value.
            mCacheChannel = EncryptedConfigLoader.getInstance(getApplicationContext()).getValue("channel_id");
        }
        // A missing or empty channel falls back to a fixed default, so callers never get null.
        if (mCacheChannel == null || mCacheChannel.equals("")) {
            mCacheChannel = "CURRENT00000";
        }
        return mCacheChannel;
    }

    /**
     * @Deprecation 获取默认config配置
     * @Return GlobalConfigBean
     * @Param none
     */
    public synchronized GlobalConfigBean getConfig() {
        if (mGlobalConfigBean == null) {
            // If the database has no config for this appkey, the field stays null and the next
            // call queries again.
            mGlobalConfigBean = AdInfoDB.queryGlobalConfig(mAppkey);
        }
        return mGlobalConfigBean;
    }

    /**
     * @Deprecation SDK初始化入口
     * @Return none
     * @Param activity 进行SDK初始化入口所在的Activity
     * @Param appkey   开发者申请的应用ID
     */
    public void init(Activity activity, String appkey) {
        Log.v(TAG, "---------------InterstitalAggregationSDK init---------------");
        try {
            // A marker file in the app's files directory switches the request and stats hosts to
            // test endpoints.
            File paths = new File(activity.getFilesDir(), "interstitaladtest.txt");

            if (paths.exists()) {
                InterstitalNordeZoConfiguration.HOST = "https://test.api.sdk.example/";
                InterstitalNordeZoConfiguration.POST_HOST = "https://test.stat.sdk.example/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Activity有效性检查
        if (activity == null) {
            //抛出异常，
            throw new IllegalArgumentException("Activity is expired!");
        } else {
            //缓存
            mActivity = activity;
            // The application context outlives the activity, so receivers, the database and
            // analytics use it.
            mAppContext = activity.getApplicationContext();
        }
        //appkey检查
        if (TextUtils.isEmpty(appkey)) {
            throw new IllegalArgumentException("Please fill in appkey,if you don't know about appkey,you can contact to us!");
        } else {
            mAppkey = new String(appkey);
        }
        //初始化数据统计
        mAnalysisBuilder = AnalysisBuilder.getInstance();
        // Analytics is initialised before its first event, with the same appkey and channel that
        // config sync uses.
        mAnalysisBuilder.initAnalysisBuilder(mAppContext, mAppkey, getChannel());
        mAnalysisBuilder.postEvent(mAppContext, "", "15", "", "");

        //获取当前用户接触的广告平台信息
        adsList = judgeThirdPartyPlatform();

        //检查SDK运行环境
        checkEnv();

        //进入后端请求
        //判断网络连接情况
        if (!ContextUtil.isNetworkConnected(mAppContext)) {
            // Offline: the receiver waits for connectivity, and onMessageReceived then starts the
            // sync.
            registerBoardcastReceiver(mAppContext);
        } else {
            syncConfig();
        }

    }

    /**
     * @Deprecation 网络变化后触发此函数
     * @Return none
     * @Param context
     * @Param msg     广播所携带的信息
     */
    public void onMessageReceived(Context context, String msg) {
        // Both the context and the action must be present; otherwise only a warning is logged.
        if (msg != null && context != null) {
            if (msg.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (ContextUtil.isNetworkConnected(context)) {
                    //检测到网络可用后触发此操作
                    if (AdInfoDB.queryGlobalConfigIsExist(mAppkey)) {//检测数据库
                        if (BlockConfigManager.blockConfigBeanList == null) {
                            //需要再次从后端同步一次数据
                            syncConfig();
                        } else {
                            //可以显示不需要再次请求
                            downloadAd();
                        }
                    } else {
                        syncConfig();
                    }
                }
            }
        } else {
            Log.w(TAG, "onMessageReceived params error!!!");
        }
    }

    /**
     * @Deprecation 广告位渲染显示入口
     * @Return none
     * @Param activity 此广告位展示所在的activy
     * @Param blockId  当前广告位的ID
     */
    public void show(Activity activity, final String blockId) {
        Log.v(TAG, "---------------InterstitalAggregationSDK show---------------");
        // A null activity or block id logs an error and shows nothing.
        if (activity == null || blockId == null) {
            Log.e(TAG, "show param error");

        } else {
            // Later preloads start with the activity that shows.
            mActivity = activity;
            //进行是达到show频率复核，如达到限制频率则不进行下一步
            if(!checkBlockLimit(blockId)){
                Log.w(TAG,"over than show limit");
            }
            else if (!ContextUtil.isNetworkConnected(activity.getApplicationContext())) {
                Log.w(TAG, "network connection failed");
            } else {
                //判断是否有可用广告商进行展示
                if (!BlockConfigManager.getInstance().judgeBlockIsAllow(blockId)) {
                    Log.w(TAG, "judge block rate not pass");
                } else {
                    //判断哪个广告商时机可用
                    ThirdPartyInfoBean thirdPartyInfoBean = BlockConfigManager.getInstance().choseLuckyPlatform(blockId);

                    if (thirdPartyInfoBean != null) {
                        //执行广告商show方法
                        thirdPartyInfoBean.basePlatform.show(activity, thirdPartyInfoBean.thirdPartyBlockId,blockId);
                    }
                }
            }

        }
    }
}
