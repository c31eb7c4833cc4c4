/*
 * Handles AppLovin ad clicks for one block: each click posts event "4" with the stored activity as
 * context, then calls onVideoClick when a listener is set. It does the same as the inline click
 * listener in Applovin.show, apart from which context it passes.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public class ApplovinAdClickListener implements AppLovinAdClickListener {
	private static final String TAG = "ApplovinAdClickListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	
	public ApplovinAdClickListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
	}
	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		Log.v(TAG, "adClicked: " + appLovinAd);
		AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "4", "6.2.4", "Applovin");
		if (mVideoEventListener != null) {
			mVideoEventListener.onVideoClick(mActivity, mOurBlockId);
		}
		
	}

}
