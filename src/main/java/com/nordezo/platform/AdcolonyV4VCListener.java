/*
 * Handles AdColony V4VC reward callbacks for one block. For each callback it posts event "3" and,
 * when a listener is set, calls onVideoReward. The reward object is not inspected, and no Adcolony
 * state is changed.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdcolonyV4VCListener implements AdColonyV4VCListener {
	private static final String TAG = "AdcolonyV4VCListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	
	public AdcolonyV4VCListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
	}
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		Log.v(TAG, "onAdColonyV4VCReward");
		AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "3", "2.3.6", "Adcolony");
		if (mVideoEventListener != null) {
			mVideoEventListener.onVideoReward(mActivity, mOurBlockId);
		}
	}
}
