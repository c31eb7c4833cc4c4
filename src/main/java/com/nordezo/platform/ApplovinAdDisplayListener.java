/*
 * Handles AppLovin display events for one block. adDisplayed only logs. adHidden reports the
 * isReward flag held on the given Applovin instance, requests another preload, then clears the
 * flag. It does not change statusCodes.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.listener.VideoEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class ApplovinAdDisplayListener implements AppLovinAdDisplayListener {
	private static final String TAG = "ApplovinAdDisplayListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	private Applovin mApplovin;
	
	public ApplovinAdDisplayListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener, Applovin applovin) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
		mApplovin = applovin;
	}
	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		Log.v(TAG, "adDisplayed: " + appLovinAd);
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		Log.v(TAG, "adHidden: " + appLovinAd);
		if (mVideoEventListener != null) {
			// The flag is read before the reset below, so the listener gets this ad's result.
			mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, mApplovin.isReward);
			mVideoEventListener.onVideoPreloadAgain(mActivity, mOurBlockId);
		}
		// Reset outside the listener check, so the flag is cleared even when no listener is set.
		mApplovin.isReward = false;
	}
}
