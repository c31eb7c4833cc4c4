/*
 * Connects the Tapjoy SDK to the BasePlatform contract through one placement named PLACEMENT_NAME.
 * preload checks that the SDK class loads, stores the activity, ids and listener, and posts an
 * analytics event. Then, on the UI thread, it either connects the SDK (while no placement exists)
 * or asks the existing placement for fresh content. A successful connect creates the placement
 * with two listeners and requests content. show queues a check on a video executor that shows
 * content when it is available and ready. The listener callbacks update the static statusCode,
 * post analytics events and call the VideoEventListener, with isReward carried from
 * onVideoComplete to onContentDismiss.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.lib.utils.ThreadPoolExecutorManger;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Tapjoy视频平台
 */
public class TapjoySDK extends BasePlatform {

    private static final String TAG = "VideoAd_Tapjoy";
    public static final String NAME = "Tapjoy";//平台名字
    public static final String PLACEMENT_NAME = "Reward_VideoAd";
    public static final String PACKAGE_NAME = "com.tapjoy.Tapjoy";

    private VideoEventListener mVideoEventListener;
    private Activity mActivity;
    private String mBlockId;
    private String mOurBlockId;//聚合广告模块block id
    private TJPlacement directPlayPlacement;
    public boolean isReward = false;

    @Override
    public boolean getCacheReady(Activity mActivity, String blockId) {
        // True only when the placement exists and reports content both available and ready;
        // blockId and the activity are not consulted.
        if (directPlayPlacement != null) {

            if (directPlayPlacement.isContentAvailable() && directPlayPlacement.isContentReady()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Static, so shared by all TapjoySDK instances. READY on content ready, LOADING when content
     * is shown, FINISHED at video start, and FAILED on connect failure, video error, or a show
     * with no available content.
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
            // Class.forName throws when Tapjoy is absent; returning here keeps every Tapjoy call
            // below from running.
            Class<?> mClass = Class.forName(PACKAGE_NAME);
            if (mClass == null) {
                Log.v(TAG, "Tapjoy is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Stored before connecting because the connect and placement callbacks read these fields.
        this.mVideoEventListener = mVideoEventListener;
        this.mActivity = mActivity;
        this.mOurBlockId = mOurBlockId;
        this.mBlockId = mBlockId;

        //广告模块被用到时上报
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "6", "11.8.2", "Tapjoy");

        // On a first preload, onConnectSuccess posts the same "6" event again for the same block.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // directPlayPlacement is created only in onConnectSuccess, so each preload calls
                // connect until one succeeds; after that preload just re-requests content.
                if (directPlayPlacement == null) {
                    Hashtable<String, String> connectFlags = new Hashtable<String, String>();
                    connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

                    // The activity is reported as started to Tapjoy before connecting.
                    Tapjoy.onActivityStart(TapjoySDK.this.mActivity);
                    Tapjoy.connect(TapjoySDK.this.mActivity, appkey, connectFlags, new TJConnectListener() {
                        @Override
                        public void onConnectFailure() {

                            TapjoySDK.this.onConnectFailure();

                        }

                        @Override
                        public void onConnectSuccess() {

                            TapjoySDK.this.onConnectSuccess(TapjoySDK.this.mActivity);
                        }
                    });
                    Tapjoy.setDebugEnabled(true);


                } else {
                    directPlayPlacement.requestContent();
                }
            }
        });

    }

    @Override
    public void show(final Activity mActivity, final String mBlockId, final String ourBlockId) {

        Log.v(TAG, "Tapjoy show: " + mActivity + " " + mBlockId + " " + ourBlockId);

        this.mActivity = mActivity;
        this.mBlockId = mBlockId;
        this.mOurBlockId = ourBlockId;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // execute only queues the task, so the logged interval measures the handoff, not
                // the show itself.
                final long startTime = System.currentTimeMillis();
                Log.v(TAG, "Tapjoy show startTime-->" + startTime);

                ThreadPoolExecutorManger.getInstance().getVideoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        // When content is available but not yet ready, nothing is shown, no
                        // failure is reported and statusCode is unchanged.
                        if (directPlayPlacement != null && directPlayPlacement.isContentAvailable()) {
                            if (directPlayPlacement.isContentReady()) {
                                directPlayPlacement.showContent();
                            }

                        } else {

                            if (mVideoEventListener != null) {

                                // This runs inside the executor task, not on the UI thread.
                                mVideoEventListener.onPlayFailed(TapjoySDK.this.mActivity, ourBlockId);

                                statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;

                            }
                        }

                    }
                });


                final long endTime = System.currentTimeMillis();
                Log.v(TAG, "Tapjoy show endTime-->" + endTime);
                Log.v(TAG, "show time interval-->" + (endTime - startTime));
            }
        });
    }


    /**
     * Only sets FAILED and logs; the listener is not told.
     */
    protected void onConnectFailure() {
        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
        Log.v(TAG, "Tapjoy onConnectFailure");
    }


    protected void onConnectSuccess(Context context) {

        //注册在Tapjoy dashboard上的Placement

        if (TextUtils.isEmpty(mOurBlockId)) {

            Log.e(TAG, "Tapjoy blockid not be null");

        } else {
            Log.d(TAG, "ourblock-->" + mOurBlockId);

            //广告模块被用到时上报
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "6", "11.8.2", "Tapjoy");

            TJPlacementImplListener listener = new TJPlacementImplListener();
            TJPlacementImplVideoListener tjPlacementImplVideoListener = new TJPlacementImplVideoListener();
            // The video listener is attached before requestContent so video callbacks are wired
            // before any content can load.
            directPlayPlacement = new TJPlacement(context, PLACEMENT_NAME, listener);

            directPlayPlacement.setVideoListener(tjPlacementImplVideoListener);
            directPlayPlacement.requestContent();
        }


    }

    //-------------Delegate-------------------


    private class TJPlacementImplListener implements TJPlacementListener {


        private static final String TAG = "TJPlacementImplListener";


        /*
         *   此回调用来通知应用视图已经从top-level view移除。
         */
        @Override
        public void onContentDismiss(TJPlacement placement) {

            Log.v(TAG, "Tapjoy onContentDismiss");

            // isReward is set by onVideoComplete, so the reward events follow only a completed
            // video.
            if (isReward) {
                //广告模块已奖励 后上报
                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "3", "11.8.2", "Tapjoy");

                //广告模块播放结束 后上报
                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "11.8.2", "Tapjoy");
            }


            // isReward is cleared only after the listener receives it, so the next show starts
            // from false.
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, isReward);
                isReward = false;

            }

        }

        /*
         *   此回调用来通知应用内容广告视图已经被准备好，可以被展示。
         *   调用requestContent：后会调用
         */
        @Override
        public void onContentReady(TJPlacement placement) {

            Log.v(TAG, "Tapjoy onContentReady");
            //广告模块ready 后上报
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "7", "11.8.2", "Tapjoy");

            // The listener's onVideoReady follows each successful request, including re-requests
            // made by later preloads.
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;


            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
            }

        }


        /*
         *   此回调用来通知应用内容广告视图已经被展示。
         */
        @Override
        public void onContentShow(TJPlacement placement) {

            Log.v(TAG, "Tapjoy onContentShow");

            // The reward is earned only when onVideoComplete follows.
            isReward = false;

            // LOADING marks content on screen before the video starts; onVideoStart then moves it
            // to FINISHED.
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;

        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            Log.v(TAG, "Tapjoy onPurchaseRequest");
        }

        /*
         *   当服务器请求出现任何错误的时候调用。
         */
        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            // Request failures reach the listener but leave statusCode as it was.
            Log.v(TAG, "Tapjoy onRequestFailure");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFailed(mActivity, mOurBlockId);
            }
        }

        /*
         * 此回调用来通知应用广告已经准确的被服务器请求, 但并不意味着ready and available to use
         */
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            Log.v(TAG, "Tapjoy onRequestSuccess");
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            // Logged only; the reward flag comes from onVideoComplete instead.
            Log.v(TAG, "Tapjoy onRewardRequest");
        }
    }

    private class TJPlacementImplVideoListener implements TJPlacementVideoListener {


        private static final String TAG = "TJPlacementImplVideoListener";

        @Override
        public void onVideoComplete(TJPlacement placement) {
            Log.v(TAG, "Tapjoy onVideoComplete");
            // Read and cleared by onContentDismiss.
            isReward = true;
        }

        @Override
        public void onVideoError(TJPlacement placement, String error) {
            Log.v(TAG, "Tapjoy onVideoError-->" + error);
            // A playback error sets FAILED and reports onPlayFailed rather than onVideoFailed.
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;

            if (mVideoEventListener != null) {

                mVideoEventListener.onPlayFailed(mActivity, mOurBlockId);
            }
        }

        @Override
        public void onVideoStart(TJPlacement placement) {
            Log.v(TAG, "Tapjoy onVideoStart");

            //广告模块impr 后上报
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "11.8.2", "Tapjoy");

            // FINISHED is set when playback starts, matching the Chartboost adapter's display
            // callback.
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;

            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
            }

        }
    }

}
