/*
 * Adapts the Unity Ads SDK to the BasePlatform contract. preload initializes the SDK with an
 * anonymous listener, show plays an ad when the SDK says one can be shown, and getCacheReady and
 * getStatusCode report state to callers. The SDK listener moves statusCode among loading, ready,
 * finished and failed, forwards events to the VideoEventListener stored at preload, and posts
 * analytics events. Callbacks report the activity and block id stored by the latest preload or
 * show. statusCode is static, so it is one value shared by every Unity instance and by
 * UnityListener.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class Unity extends BasePlatform {
    private static final String TAG = "VideoAd_Unity";
    private Activity mActivity;
    private Context mContext;
    private VideoEventListener mVideoEventListener;
    /**
     * Static and public, so the whole process sees one value; UnityListener writes it too, and
     * whichever callback runs last decides what getStatusCode returns.
     */
    public static int statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_INIT;
    /**
     * Set by onVideoCompleted only for an unskipped video, read in onHide to pick the reward event
     * and the flag passed to onVideoFinished, then reset to false.
     */
    public boolean isReward = false;
    /**
     * Block id of the latest show call; it starts empty, so a fetch result that arrives before any
     * show reports an empty id.
     */
    private String mOurBlockId = "";
    private Class<?> unityAdsClass = null;
    private Object unityAdsInstance = null;
    private Class<?> iUnityAdsListenerClass = null;

    @Override
    public void preload(Activity ctx, String appID, String appKey, String placementId, String unitId, VideoEventListener eventListener) {
        // If the class lookup throws, preload returns before any field is set, so nothing happens
        // when the Unity Ads SDK is not on the classpath.
        try {
            Class<?> unityAdsClass = Class.forName("com.unity3d.ads.android.UnityAds");
            if (null == unityAdsClass) {
                Log.v(TAG, "Unity is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.v(TAG, "Unity preload: " + ctx + " " + appID);
        mActivity = ctx;
        // The application context is taken only once, so later preloads with other activities keep
        // the first one.
        if (null == mContext) {
            mContext = ctx.getApplicationContext();
        }

        AnalysisBuilder.getInstance().postEvent(mActivity, "", "6", "1.5.6", "Unity");

        UnityAds.setDebugMode(true);
        // A null listener keeps the one from an earlier preload instead of clearing it.
        if (null != eventListener) {
            mVideoEventListener = eventListener;
        }

        // With an empty appID the SDK is not initialized and statusCode keeps whatever value it
        // had.
        if (!TextUtils.isEmpty(appID)) {
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;

            // The anonymous listener holds this instance, so its callbacks update this object's
            // fields and the shared static statusCode.
            UnityAds.init(mActivity, appID, new IUnityAdsListener() {
                @Override
                public void onFetchCompleted() {
                    Log.v(TAG, "onFetchCompleted");
                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
                    }
                    AnalysisBuilder.getInstance().postEvent(mContext, "", "7", "1.5.6", "Unity");

                }

                @Override
                public void onFetchFailed() {
                    Log.v(TAG, "onFetchFailed");
                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoFailed(mActivity, mOurBlockId);
                    }

                }

                @Override
                public void onHide() {
                    // After an ad closes, the SDK is asked again: another showable ad returns the
                    // state to ready, otherwise it becomes finished.
                    Log.v(TAG, "onHide:close AD: " + statusCode + "       " + UnityAds.canShow());
                    if (UnityAds.canShow()) {
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                    } else {
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                    }

                    // The reward event is posted before the close event, and both before the
                    // listener hears onVideoFinished.
                    if (isReward) {
                        AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "3", "1.5.6", "Unity");
                    }

                    AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "2", "1.5.6", "Unity");

                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, isReward);
                    }
                    // Reset after notifying, so a later skipped video is not reported as rewarded.
                    isReward = false;
                }

                @Override
                public void onShow() {
                    Log.v(TAG, "onShow");
                }

                @Override
                public void onVideoCompleted(String s, boolean b) {
                    Log.v(TAG, "Unity onVideoCompleted:" + s + "    " + b);
                    // b true means the video was skipped; only an unskipped completion sets the
                    // flag that onHide consumes.
                    if (!b) {
                        isReward = true;
                    }
                }

                @Override
                public void onVideoStarted() {
                    Log.v(TAG, "onVideoStarted");
                    // Playback start sets finished, so while the ad is on screen getStatusCode
                    // returns finished until onHide sets ready or finished again.
                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
                    }
                    AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "1.5.6", "Unity");
                }
            });
        }
    }

    @Override
    public boolean getCacheReady(Activity ctx, String unitId) {
        Log.v(TAG, "Unity getCacheReady: " + statusCode);
        // Readiness comes straight from the SDK, not from statusCode, so the two can disagree;
        // statusCode is only logged here.
        return UnityAds.canShow();
    }

    @Override
    public void show(Activity ctx, String unitId, String ouBlockId) {
        Log.v(TAG, "Unity show: " + ctx + " " + ouBlockId);
        mActivity = ctx;
        // Stored before showing, so every callback from this play reports this activity and block
        // id.
        mOurBlockId = ouBlockId;
        if (UnityAds.canShow()) {
            UnityAds.show();
        } else {
            // When nothing can be shown, the listener, if any, gets onPlayFailed; the failed state
            // is set either way.
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(ctx, ouBlockId);
            }
            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
        }
    }

    @Override
    public int getStatusCode(String sdkVersion) {
        Log.v(TAG, "Unity getStatusCode: " + statusCode);
        // Returns the shared static state; sdkVersion plays no part in the result.
        return statusCode;
    }
}
