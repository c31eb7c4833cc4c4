/*
 * Handles AdColony ad start and finish for one block. On start, it posts event "1", notifies the
 * listener and sets the static Adcolony.statusCode to FINISHED. On finish, it posts event "2",
 * reports the reward flag held on the Adcolony instance, and requests another preload.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;

public class AdcolonyAdListener implements AdColonyAdListener {
	private static final String TAG = "AdcolonyAdListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	private Adcolony mAdcolony;
	
	public AdcolonyAdListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener, Adcolony adcolony) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
		mAdcolony = adcolony;
	}
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		Log.v(TAG, "onAdColonyAdAttemptFinished");
		AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "2.3.6", "Adcolony");
		if (mVideoEventListener != null) {
			// isReward is read before it is reset, so the listener gets this ad's result. The next
			// ad then starts from false.
			mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, mAdcolony.isReward);
			mAdcolony.isReward = false;
			// Requested after the finished callback. With no listener, none of these three steps
			// happen and isReward is not cleared.
			mVideoEventListener.onVideoPreloadAgain(mActivity, mOurBlockId);
		}
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.v(TAG, "onAdColonyAdStarted");
		AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "2.3.6", "Adcolony");
		if (mVideoEventListener != null) {
			mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
		}
		Adcolony.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
	}

}
