/*
 * Handles AppLovin playback events for one block. Playback start sets the given Applovin
 * instance's status to FINISHED, posts event "1" and calls onVideoStarted. Playback end posts
 * event "2" only.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class ApplovinAdVideoPlaybackListener implements AppLovinAdVideoPlaybackListener {
	private static final String TAG = "ApplovinAdVideoPlaybackListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	private Applovin mApplovin;
	
	public ApplovinAdVideoPlaybackListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener, Applovin applovin) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
		mApplovin = applovin;
	}
	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		Log.v(TAG, "videoPlaybackBegan: " + appLovinAd);
		// Set before the event and callback, so anything that queries getStatusCode from
		// onVideoStarted already sees FINISHED.
		mApplovin.statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
		AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "6.2.4", "Applovin");
		if (mVideoEventListener != null) {
			mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
		}
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
		Log.v(TAG, "videoPlaybackEnded: " + appLovinAd + "   " + v + "   " + b);
		AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "6.2.4", "Applovin");
	}
}
