/*
 * A standalone Unity Ads listener, bound at construction to one activity, block id,
 * VideoEventListener and owning Unity object, none of which change afterward. Its callbacks write
 * the static Unity.statusCode, forward events to the listener and post analytics events. It
 * reports a reward directly from onVideoCompleted, and onHide reads and then resets the owning
 * Unity's isReward and asks the listener to preload again. The SDK class and instance passed in
 * are used only to call canShow by reflection.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.unity3d.ads.android.IUnityAdsListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityListener implements IUnityAdsListener {
    private static final String TAG = "UnityListener";

    private Class<?> mUnityAdsClass = null;
    private Object mUnityAdsInstance = null;
    private Activity mActivity;
    private VideoEventListener mVideoEventListener;
    private Unity mUnity;
    private String mOurBlockId;
    /**
     * The instance may be null, because canShow is called statically elsewhere and Method.invoke
     * ignores the receiver for a static method.
     */
    public UnityListener(Activity ctx, String mOurBlockId,
                         VideoEventListener videoEventListener, Unity unity,
                         Class<?> mUnityAdsClass, Object mUnityAdsInstance) {
        this.mActivity = ctx;
        this.mOurBlockId = mOurBlockId;
        this.mVideoEventListener = videoEventListener;
        this.mUnity = unity;
        this.mUnityAdsClass = mUnityAdsClass;
        this.mUnityAdsInstance = mUnityAdsInstance;
    }

    @Override
    public void onFetchCompleted() {
        Log.v(TAG, "onFetchCompleted");
        // Writes the state shared with Unity, so Unity.getStatusCode sees this change at once.
        Unity.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
        if (null != mVideoEventListener) {
            mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
        }
        // Unlike the anonymous listener in Unity, this readiness event carries the block id.
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "7", "1.5.6", "Unity");

    }

    @Override
    public void onFetchFailed() {
        Log.v(TAG, "onFetchFailed");
        Unity.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
        if (null != mVideoEventListener) {
            mVideoEventListener.onVideoFailed(mActivity, mOurBlockId);
        }

    }

    @Override
    public void onHide() {
        try {
            // getDeclaredMethod finds only methods declared on mUnityAdsClass itself; any
            // reflection exception caught below skips the whole hide handling, including the
            // finish callback and the reward reset.
            Method method = mUnityAdsClass.getDeclaredMethod("canShow");
            // The boxed result is cast and unboxed; true returns the state to ready, false sets
            // finished.
            boolean canShow = (boolean)method.invoke(mUnityAdsInstance);
            Log.v(TAG, "onHide:close AD: " + Unity.statusCode + "       " + canShow);
            if (canShow) {
                Unity.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
            } else {
                Unity.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
            }

            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "1.5.6", "Unity");

            if (null != mVideoEventListener) {
                mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, mUnity.isReward);
                // The listener is asked to preload again right after it hears the finish, and only
                // when a listener exists.
                mVideoEventListener.onVideoPreloadAgain(mActivity, mOurBlockId);
            }
            // Reset after the callbacks, so the next ad starts with no reward.
            mUnity.isReward = false;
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
    public void onShow() {
        Log.v(TAG, "onShow:开始展示广告");
        // Showing sets finished; onVideoStarted later sets loading and onHide sets ready or
        // finished.
        Unity.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
    }

    @Override
    public void onVideoCompleted(String s, boolean b) {
        Log.v(TAG, "Unity onVideoCompleted:" + s + "    " + b);
        // A skipped video (b true) earns no reward.
        if (b) {
            return;
        }
        // The reward goes straight to the listener here instead of through Unity.isReward; the
        // reward event is posted even when there is no listener.
        if (null != mVideoEventListener) {
            mVideoEventListener.onVideoReward(mActivity, mOurBlockId);
        }
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "3", "1.5.6", "Unity");

    }

    @Override
    public void onVideoStarted() {
        Log.v(TAG, "onVideoStarted");

        // Sets loading while the video plays, overwriting any earlier value; onHide decides the
        // next state.
        Unity.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
        if (null != mVideoEventListener) {
            mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
        }
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "1.5.6", "Unity");
    }
}
