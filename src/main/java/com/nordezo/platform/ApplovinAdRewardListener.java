/*
 * Implements every AppLovin reward callback as an empty method. Reward verification, rejection,
 * quota, failed validation and decline all leave the listener and the Applovin instance untouched.
 * The stored activity, block id, listener and Applovin reference are kept but not read by any
 * method here.
 */
package com.nordezo.platform;

import android.app.Activity;

import com.nordezo.listener.VideoEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public class ApplovinAdRewardListener implements AppLovinAdRewardListener {
	private static final String TAG = "ApplovinAdRewardListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	private Applovin mApplovin;
	
	public ApplovinAdRewardListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener, Applovin applovin) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
		mApplovin = applovin;
	}
	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map map) {
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
	}

	/**
	 * Even a verified reward does not set Applovin.isReward here.
	 */
	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
	}
}
