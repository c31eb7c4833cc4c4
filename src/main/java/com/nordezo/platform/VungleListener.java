/*
 * A standalone Vungle EventListener, bound at construction to one activity, block id,
 * VideoEventListener and owning Vungle object. Its callbacks write the static Vungle.statusCode,
 * forward events to the listener and post analytics events. A reward is reported from onVideoView,
 * while onAdEnd reads and resets the owning Vungle's isReward. isAdPlayable is called by
 * reflection on the SDK class and instance passed in, and after each ad end the listener is asked
 * on the UI thread to preload again.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.vungle.publisher.EventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VungleListener implements EventListener{
    private static final String TAG = "VungleListener";

    private Class<?> mVunglePubClass = null;
    private Object mVunglePub = null;
    private Activity mActivity;
    private VideoEventListener mVideoEventListener;
    private Vungle mVungle;
    private String mOurBlockId;
    /**
     * mVunglePub is the receiver for the reflective isAdPlayable call, which Vungle calls as an
     * instance method, so it must be an instance of mVunglePubClass.
     */
    public VungleListener(Activity ctx, String mOurBlockId,
                          VideoEventListener videoEventListener, Vungle vungle,
                          Class<?> mVunglePubClass, Object mVunglePub) {
        this.mActivity = ctx;
        this.mOurBlockId = mOurBlockId;
        this.mVideoEventListener = videoEventListener;
        this.mVungle = vungle;
        this.mVunglePub = mVunglePub;
        this.mVunglePubClass = mVunglePubClass;
    }

    @Override
    public void onAdEnd(boolean b) {
        try {
            // getDeclaredMethod finds only methods declared on mVunglePubClass itself; a
            // reflection exception caught below skips the state update, the finish callback, the
            // preload request and the reward reset.
            Method method = mVunglePubClass.getDeclaredMethod("isAdPlayable");
            boolean isAdPlayable = (boolean)method.invoke(mVunglePub);
            // true returns the state to ready; false sets finished.
            if (isAdPlayable) {
                Vungle.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
            } else {
                Vungle.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
            }

            // Here the close event is posted only when a listener exists, unlike the start and
            // readiness events.
            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, mVungle.isReward);
                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "3.3.5", "Vungle");
            }
            // Request the next preload on the UI thread
            mActivity.runOnUiThread(new Runnable() {
                // This runs later on the UI thread, so it can run after isReward has been reset
                // below; the listener is checked again at that point.
                public void run() {
                    if (null != mVideoEventListener) {
                        mVideoEventListener.onVideoPreloadAgain(mActivity, mOurBlockId);
                    }
                }
            });

            // Reset right after the finish callback, so the next ad starts unrewarded.
            mVungle.isReward = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAdPlayableChanged(boolean b) {
        Log.v(TAG, "onAdPlayableChanged: " + b + "   " + Vungle.statusCode);
        // Only a change to playable does anything; a change to not playable leaves statusCode as
        // it is.
        if (b) {
            Vungle.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;

            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
            }
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "7", "3.3.5", "Vungle");
        }
    }

    @Override
    public void onAdStart() {
        Log.v(TAG, "Vungle start show");

        // Sets loading for the length of playback; onAdEnd later sets ready or finished.
        Vungle.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
        mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "3.3.5", "Vungle");

    }

    @Override
    public void onAdUnavailable(String s) {
        Log.v(TAG, "onAdUnavailable: " + s);
        // The failed state is set only when a listener exists; otherwise statusCode stays
        // unchanged.
        if (null != mVideoEventListener) {
            Vungle.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
            mVideoEventListener.onVideoFailed(mActivity, mOurBlockId);
        }
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        // The reward is reported only for a completed view. The click callback and event below fire
        // on every call.
        if (isCompletedView) {
            mVideoEventListener.onVideoReward(mActivity, mOurBlockId);
            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "3", "3.3.5", "Vungle");
        }

        mVideoEventListener.onVideoClick(mActivity, mOurBlockId);
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "4", "3.3.5", "Vungle");
    }
}
