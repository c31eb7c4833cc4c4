/*
 * Connects the Chartboost rewarded-video SDK to the BasePlatform contract. preload checks that the
 * SDK class can be loaded and stores the activity, ids and listener. On the first call it starts
 * the SDK on the UI thread and asks it to cache a video; on later calls it only re-caches when
 * nothing is cached. show plays the cached video on the UI thread. The inner delegate turns SDK
 * callbacks into statusCode changes, analytics events and listener calls, and isReward carries
 * completion from the complete callback to the dismiss callback. Every SDK call uses
 * CBLocation.LOCATION_DEFAULT, so block ids only feed logs, analytics and listener calls.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Chartboost视频平台
 */
public class ChartboostSDK extends BasePlatform {

    private static final String TAG = "VideoAd_Chartboost";
    public static final String NAME = "Chartboost";//平台名字
    public static final String PACKAGE_NAME = "com.chartboost.sdk.Chartboost";

    private Activity mActivity;
    private VideoEventListener mVideoEventListener;
    private ChartboostSDKDeletege mDeletege;
    /**
     * Set true only by didCompleteRewardedVideo. It is read and cleared when the video is
     * dismissed, and also cleared on a load failure.
     */
    public boolean isReward = false;
    private String mBlockId;//聚合视频广告模块block id
    private String mOurBlockId;//聚合广告模块block id

    @Override
    public boolean getCacheReady(Activity mActivity, String blockId) {

        Log.v(TAG, "Chartboost getCacheReady: " + mActivity + " " + blockId);

        // The answer comes only from the SDK's default location, so blockId plays no part in it
        // and every block id gets the same result.
        return Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }

    /**
     * Static, so all ChartboostSDK instances share one value, and getStatusCode returns it
     * whatever blockId is passed. The usual path is INIT, then LOADING in preload, READY when
     * cached, FINISHED when displayed. A load failure, or a show with nothing cached, sets FAILED.
     */
    public static int statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_INIT;

    @Override
    public int getStatusCode(String blockId) {

        return statusCode;
    }

    @Override
    public void preload(final Activity mActivity, final String appkey, final String mBlockId, final String appSecret, final String mOurBlockId, final VideoEventListener mVideoEventListener) {

        //判断平台的sdk是否存在
        try {
            // Class.forName throws when the SDK is not on the classpath; the catch then returns so
            // no Chartboost call below can run.
            Class<?> mClass = Class.forName(PACKAGE_NAME);
            if (mClass == null) {
                Log.v(TAG, "Chartboost is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Preconditions: an empty appkey or a null listener stops preload before any field is
        // stored or SDK call is made.
        if (TextUtils.isEmpty(appkey)) {
            Log.e(TAG, "appkey not be null");
            return;
        }
        if (null == mVideoEventListener) {
            Log.e(TAG, "videoEventListener not be null");
            return;
        }

        // These fields are overwritten on every preload and show, and the delegate reads them, so
        // callbacks report the ids from the most recent call.
        this.mVideoEventListener = mVideoEventListener;
        this.mActivity = mActivity;
        this.mOurBlockId = mOurBlockId;
        this.mBlockId = mBlockId;

        Log.v(TAG, "Chartboost preload: " + mActivity + " " + appkey + " " + mBlockId + " " + mOurBlockId);

        // mDeletege doubles as the started flag; it is only assigned inside the posted runnable,
        // so it stays null until the UI thread has run the start-up.
        if (null == mDeletege) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.v(TAG, "appkey-->" + appkey);

                    //广告模块被用到时上报
                    AnalysisBuilder.getInstance().postEvent(ChartboostSDK.this.mActivity, ChartboostSDK.this.mOurBlockId, "6", "6.5.1", "Chartboost");

                    // The delegate is registered before cacheRewardedVideo so the cache callback
                    // reaches it. Because setActivityCallbacks(false) turns off the SDK's own
                    // lifecycle handling, onCreate and onStart are called by hand.
                    Chartboost.startWithAppId(ChartboostSDK.this.mActivity, appkey, appSecret);
                    Chartboost.setActivityCallbacks(false);//禁用SDK默认周期管理
                    mDeletege = new ChartboostSDKDeletege();
                    Chartboost.setDelegate(mDeletege);
                    Chartboost.onCreate(ChartboostSDK.this.mActivity);
                    Chartboost.onStart(ChartboostSDK.this.mActivity);
                    Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);

                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;

                }
            });

        } else {


            // If a video is already cached, status goes straight to READY without a
            // didCacheRewardedVideo callback, so the listener gets no onVideoReady for that
            // preload.
            if (!Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT)) {


                //广告模块被用到时上报
                AnalysisBuilder.getInstance().postEvent(ChartboostSDK.this.mActivity, ChartboostSDK.this.mOurBlockId, "6", "6.5.1", "Chartboost");

                statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;

                Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);


            } else {
                statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
            }


        }

    }

    @Override
    public void show(final Activity mActivity, final String mBlockId, final String ourBlockId) {

        Log.v(TAG, "Chartboost show: " + mActivity + " " + mBlockId + " " + ourBlockId);

        this.mActivity = mActivity;
        this.mBlockId = mBlockId;
        this.mOurBlockId = ourBlockId;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache is checked again at play time. Failure is reported only if a listener
                // was stored by an earlier preload; otherwise nothing happens and statusCode is
                // unchanged.
                if (Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT)) {
                    Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
                } else {
                    if (mVideoEventListener != null) {

                        mVideoEventListener.onPlayFailed(ChartboostSDK.this.mActivity, ourBlockId);

                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;

                    }


                }
            }
        });

    }

    /**
     * Inner class, so every callback reads and writes the outer instance's fields, including the
     * shared static statusCode.
     */
    private class ChartboostSDKDeletege extends ChartboostDelegate {

        private static final String TAG = "ChartboostBeanDeletege";

        //该方法回调时，视频缓存就绪，可以调用 showRewardedVideo 显示视频
        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);

            Log.v(TAG, "didCacheRewardedVideo");

            //广告模块ready 后上报
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "7", "6.5.1", "Chartboost");

            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;


            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
            }

        }

        @Override
        public void didClickRewardedVideo(String location) {

            Log.v(TAG, "didClickRewardedVideo");

            super.didClickRewardedVideo(location);

            //广告模块点击 后上报
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "4", "6.5.1", "Chartboost");

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClick(mActivity, mOurBlockId);
            }

        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {


            Log.v(TAG, "didCompleteRewardedVideo");
            super.didCompleteRewardedVideo(location, reward);

            isReward = true;
        }

        @Override
        public void didDismissRewardedVideo(String location) {


            Log.v(TAG, "didDismissRewardedVideo");
            super.didDismissRewardedVideo(location);

            // Example: complete then dismiss posts "3" and "2" and calls onVideoFinished(true). A
            // dismiss with no prior completion posts neither and calls onVideoFinished(false).
            if (isReward) {
                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "3", "6.5.1", "Chartboost");

                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "6.5.1", "Chartboost");

            }

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, isReward);
                // Cleared after the listener is told, so the next video starts from false.
                isReward = false;
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {

            Log.v(TAG, "didDisplayRewardedVideo");

            super.didDisplayRewardedVideo(location);

            // FINISHED is set when the video is displayed, not when it ends.
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;

            //广告模块impr 后上报
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "6.5.1", "Chartboost");

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError e) {

            Log.v(TAG, "didFailToLoadRewardedVideo");
            Log.v(TAG, "error-->" + e.toString());

            super.didFailToLoadRewardedVideo(location, e);

            // Clears any leftover reward so a later dismiss cannot report one.
            isReward = false;
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFailed(mActivity, mOurBlockId);
            }

        }

        @Override
        public void didInitialize() {
            Log.v(TAG, "Chartboost SDK is initialized and ready!");
            super.didInitialize();

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {

            Log.v(TAG, "shouldDisplayRewardedVideo");
            // Leaves the display decision to the SDK's default.
            return super.shouldDisplayRewardedVideo(location);
        }

    }

}
