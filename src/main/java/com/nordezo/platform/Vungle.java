/*
 * Adapts the Vungle SDK to the BasePlatform contract. preload initializes the VunglePub singleton
 * and registers an anonymous EventListener, show plays an ad on the UI thread, and getCacheReady
 * and getStatusCode report state. The event listener moves the static statusCode among loading,
 * ready, finished and failed, and records whether the current view earned a reward. It forwards
 * events to the VideoEventListener stored at preload and posts analytics events. show stores the
 * block id that later callbacks report, and its failure report reaches a listener only after a
 * preload with a non-empty appID.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.retry.VideoRetryManager;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class Vungle extends BasePlatform {
    private static final String TAG = "VideoAd_Vungle";
    private Activity mActivity;
    private Context mContext;
    private VideoEventListener mVideoEventListener;
    /**
     * Static and public, so one value is shared by every Vungle instance and by VungleListener,
     * which writes it as well.
     */
    public static int statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_INIT;
    /**
     * Set true by onVideoView for a completed view, read in onAdEnd for the reward event and
     * onVideoFinished, then reset there.
     */
    public boolean isReward = false;
    private String mOurBlockId = "";

    /**
     * Taken from the SDK singleton when this object is built; preload, getCacheReady and show all
     * go through this reference.
     */
    private VunglePub vunglePub = VunglePub.getInstance();

    private VideoRetryManager videoRetryManager = VideoRetryManager.getInstance();
    private Class<?> vunglePubClass = null;
    private Object vunglePubInstance = null;
    private Class<?> eventListenerClass = null;

    @Override
    public void preload(Activity ctx, String appID, String appKey, String placementId, String unitId, VideoEventListener eventListener) {
        // If the class lookup throws, preload returns before any field is set, so nothing happens
        // without the Vungle SDK on the classpath.
        try {
            Class<?> vunglePub = Class.forName("com.vungle.publisher.VunglePub");
            if (null == vunglePub) {
                Log.v(TAG, "Vungle is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.v(TAG, "Vungle preload: " + ctx + " " + appID +" " + placementId);
        mActivity = ctx;
        // The application context is taken only once, so later preloads keep the first one.
        if (null == mContext) {
            mContext = ctx.getApplicationContext();
        }

        AnalysisBuilder.getInstance().postEvent(mContext, "", "6", "3.3.5", "Vungle");

        // An empty appID skips storing the listener, init and event registration, and statusCode
        // keeps its old value.
        if (!TextUtils.isEmpty(appID)) {
            if (null != eventListener) {
                mVideoEventListener = eventListener;
            }

            // The state is seeded from the SDK before init: an ad that is already playable gives
            // ready, otherwise loading.
            if (!vunglePub.isAdPlayable()) {
                statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
            } else {
                statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
            }

            vunglePub.init(mActivity, appID);
            // Each preload with a non-empty appID passes a new listener bound to this object.
            vunglePub.setEventListeners(new EventListener() {
                @Override
                public void onAdEnd(boolean clicked) {

                    // When an ad ends, the SDK decides the next state: another playable ad means
                    // ready, otherwise finished.
                    if (vunglePub.isAdPlayable()) {
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                    } else {
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                    }

                    // A click is sent to the listener and posted as its own event before the
                    // reward and close events.
                    if (clicked) {
                        if (null != mVideoEventListener) {
                            mVideoEventListener.onVideoClick(mActivity, mOurBlockId);
                        }
                        AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "4", "3.3.5", "Vungle");
                    }
                    // Example: a completed view set isReward to true, so the reward event and then
                    // the close event are posted, onVideoFinished gets true, and the flag returns
                    // to false.
                    if (isReward) {
                        AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "3", "3.3.5", "Vungle");
                    }
                    AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "2", "3.3.5", "Vungle");

                    if (null != mVideoEventListener) {
                        mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, isReward);
                    }
                    isReward = false;
                }

                @Override
                public void onAdPlayableChanged(boolean b) {

                    Log.v(TAG, "onAdPlayableChanged: " + b + "   " + statusCode);
                    // Only a change to playable notifies the listener; a change to not playable
                    // sets finished without any callback.
                    if (b) {
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;

                        if (null != mVideoEventListener) {
                            mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
                        }
                        // This readiness event is posted with an empty block id rather than
                        // mOurBlockId.
                        AnalysisBuilder.getInstance().postEvent(mContext, "", "7", "3.3.5", "Vungle");
                    } else {
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                    }

                }

                @Override
                public void onAdStart() {

                    Log.v(TAG, "Vungle start show");

                    // statusCode stays loading during playback until onAdEnd sets ready or
                    // finished.
                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
                    if (null != mVideoEventListener) {
                        mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
                    }
                    AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "1", "3.3.5", "Vungle");

                }

                @Override
                public void onAdUnavailable(String s) {
                    Log.v(TAG, "onAdUnavailable: " + s);
                    if (null != mVideoEventListener) {
                        // The failed state is set only when a listener exists; with no listener
                        // statusCode is left unchanged.
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
                        mVideoEventListener.onVideoFailed(mActivity, mOurBlockId);
                    }
                }

                @Override
                public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                    // Only a completed view sets the flag; a partial view leaves it as it was
                    // until onAdEnd resets it.
                    if (isCompletedView) {
                        isReward = true;
                    }
                }
            });

        }
    }

    @Override
    public boolean getCacheReady(Activity ctx, String unitId) {
        Log.v(TAG, "Vungle getCacheReady: " + ctx + " " + unitId);
        // Readiness comes from the SDK, not from statusCode, so the two can disagree.
        if (null != vunglePub) {
            return vunglePub.isAdPlayable();
        }
        return false;
    }

    @Override
    public void show(final Activity ctx, String unitId, final String ouBlockId) {
        Log.v(TAG, "Vungle show: " + ctx + " " + ouBlockId);
        mActivity = ctx;
        mOurBlockId = ouBlockId;
        // The playability check and playAd run later on the UI thread, which is why ctx and
        // ouBlockId are final and captured.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != vunglePub && vunglePub.isAdPlayable()) {
                    vunglePub.playAd();
                } else {
                    // As in onAdUnavailable, the failed state is set only when a listener is
                    // present.
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(ctx, ouBlockId);
                        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
                    }
                }
            }
        });
    }

    @Override
    public int getStatusCode(String sdkVersion) {
        Log.v(TAG, "Vungle getStatusCode: " + statusCode);
        // Returns the shared static state; sdkVersion plays no part in the result.
        return statusCode;
    }

}
