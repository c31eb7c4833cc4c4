/*
 * Adapts the AdColony rewarded-video SDK to BasePlatform. preload configures the SDK on the UI
 * thread with blockId as the zone, and registers an availability listener that moves the static
 * statusCode between LOADING and READY. It also registers a reward listener that sets isReward.
 * show plays a V4VC ad only when the zone reports "active", with this object as the ad listener.
 * The start and finish callbacks then report to the VideoEventListener and post analytics events.
 * preload has to run first, because it is the only place that calls AdColony.configure and stores
 * the VideoEventListener.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class Adcolony extends BasePlatform implements AdColonyAdListener {
    private static final String TAG = "VideoAd_AdColony";
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    @Override
    public int getStatusCode(String blockId) {
        Log.v(TAG, "Adcolony getStatusCode: " + statusCode);
        return statusCode;
    }
    /**
     * Static, so it holds a single state for all zones. It goes INIT, then LOADING in preload,
     * READY when an ad is available, FINISHED once playback starts, and READY or FINISHED after
     * the attempt ends.
     */
    public static int statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_INIT;
    private VideoEventListener mVideoEventListener;
    private  String mBlockId;
    private Activity mActivity;
    private AdColonyV4VCAd ad;
    private String mOurBlockId;
    /**
     * Set by the reward listener from preload, read in onAdColonyAdAttemptFinished, then cleared
     * there.
     */
    public boolean isReward = false;
    @Override
    public boolean getCacheReady(Activity activity, String blockId) {
        // Treats blockId as the AdColony zone. The activity argument is not used.
        return AdColony.statusForZone(blockId).equals("active");
    }
    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String extra, final String ourBlockId, VideoEventListener videoEventListener) {
        try {
            // If the SDK class is absent, Class.forName throws, so preload returns before any
            // AdColony call.
            Class<?> sdkClass = Class.forName("com.jirbo.adcolony.AdColonyAd");
            if (sdkClass == null) {
                Log.v(TAG, "Adcolony is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Stored in fields because the UI-thread Runnable and the SDK listeners read the fields,
        // not the parameters. A later show() call that replaces mActivity or mOurBlockId changes
        // what these listeners report.
        this.mVideoEventListener = videoEventListener;
        mActivity = activity;
        mOurBlockId = ourBlockId;
        mBlockId = blockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "AdColony preload: " + activity + " " + appkey + " blockId-->" + blockId + " " + ourBlockId);
                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "6", "2.3.6", "Adcolony");
                // mBlockId is passed as the zone id, the same id that getCacheReady and show
                // query.
                AdColony.configure(mActivity,"version:1.0,store:google", appkey, mBlockId);
                statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
                // zone_id is not checked, so an availability change for any zone updates
                // statusCode. Only a change to available posts event "7" and calls onVideoReady.
                AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
                    @Override
                    public void onAdColonyAdAvailabilityChange(boolean availale, String zone_id) {
                        Log.v(TAG, "onAdColonyAdAvailabilityChange");
                        if (availale) {
                            AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "7", "2.3.6", "Adcolony");
                            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                            if (mVideoEventListener != null) {
                                mVideoEventListener.onVideoReady(mActivity, mOurBlockId);
                            }
                        } else {
                            statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
                        }
                    }
                });
                AdColony.addV4VCListener(new AdColonyV4VCListener() {
                    @Override
                    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                        // Only a successful reward sets the flag. It stays true until the next
                        // finished callback clears it.
                        if (reward.success()) {
                            isReward = true;
                        }
                    }
                });
            }
        });
    }
    @Override
    public void show(final Activity activity, final String blockId, String ourBlockId) {
        Log.v(TAG, "AdColony show: " + activity + " " + blockId + " " + ourBlockId + "   " + AdColony.statusForZone(blockId));
        mActivity = activity;
        mOurBlockId = ourBlockId;
        mBlockId = blockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Status is checked again on the UI thread when the Runnable runs. If the zone
                    // is not "active", nothing is shown and the listener gets no callback.
                    // Exceptions are printed and swallowed.
                    if (AdColony.statusForZone(mBlockId).equals("active")) {
                        ad = new AdColonyV4VCAd()
                                .withConfirmationDialog(false)
                                .withListener(Adcolony.this);
                        ad.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        Log.v(TAG, "onAdColonyAdStarted");
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "1", "2.3.6", "Adcolony");
        if (mVideoEventListener != null) {
            mVideoEventListener.onVideoStarted(mActivity, mOurBlockId);
        }
        // Set when playback starts, so getStatusCode does not report READY while the ad is on
        // screen.
        statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        Log.v(TAG, "onAdColonyAdAttemptFinished");
        AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "2", "2.3.6", "Adcolony");
        // All status and reward handling sits inside this check. With no listener, statusCode and
        // isReward keep their values.
        if (mVideoEventListener != null) {
            if (mBlockId != null) {
                // A zone that is already "active" again goes straight to READY. Otherwise
                // FINISHED.
                if (AdColony.statusForZone(mBlockId).equals("active")) {
                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                } else {
                    statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                }
            }
            // Example: a successful reward set isReward to true, so event "3" is posted,
            // onVideoFinished receives true, and the flag is reset to false for the next ad.
            if (isReward) {
                AnalysisBuilder.getInstance().postEvent(mActivity, mOurBlockId, "3", "2.3.6", "Adcolony");
            }
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mActivity, mOurBlockId, isReward);
            }
            isReward = false;
        }
    }
}
