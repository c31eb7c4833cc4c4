/*
 * Reports AdColony availability changes for one block: becoming available posts event "7", sets
 * the shared static Adcolony.statusCode to READY and calls onVideoReady, while becoming
 * unavailable sets it back to LOADING. It does the same as the listener registered inside
 * Adcolony.preload.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;

public class AdcolonyAdAvailabilityListener implements AdColonyAdAvailabilityListener {
	private static final String TAG = "AdcolonyAdAvailabilityListener";
	private Activity mActivity;
	private String mOurBlockId;
	private VideoEventListener mVideoEventListener;
	private Adcolony mAdcolony;
	
	public AdcolonyAdAvailabilityListener(Activity activity, String ourBlockId, VideoEventListener videoEventListener, Adcolony adcolony) {
		mActivity = activity;
		mOurBlockId = ourBlockId;
		mVideoEventListener = videoEventListener;
		mAdcolony = adcolony;
	}
	@Override
	public void onAdColonyAdAvailabilityChange(boolean availale, String zone_id) {
		Log.v(TAG, "onAdColonyAdAvailabilityChange");
		if (availale) {
			AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "7", "2.3.6", "Adcolony");
			Adcolony.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
			if (mVideoEventListener != null) {
				mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
			}
		} else {
			Adcolony.statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
		}
	}
}
