/*
 * Adapts the AppLovin incentivized interstitial to BasePlatform. preload confirms the SDK is
 * present, initializes it, and creates one interstitial that later calls reuse. It then preloads
 * an ad, setting statusCodes to READY or FAILED. show displays the ad on the UI thread when it is
 * ready, with inline listeners for playback, reward, display and click. The playback-end listener
 * records whether the video was fully watched in isReward, and adHidden reports that result,
 * chooses the next status and clears the flag.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class Applovin extends BasePlatform {
    private static final String TAG = "VideoAd_Applovin";

    /**
     * Per-instance status, unlike Adcolony's static one. It goes LOADING, then READY or FAILED,
     * then FINISHED at playback start, and READY or FINISHED after the ad is hidden.
     */
    public int statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_INIT;
    private VideoEventListener mVideoEventListener = null;
    private Context mContext;
    @Override
    public boolean getCacheReady(Activity activity, String blockId) {
        // Both arguments are ignored. The result is false until preload has created the
        // interstitial.
        return appLovinIncentivizedInterstitial != null && appLovinIncentivizedInterstitial.isAdReadyToDisplay();
    }
    private AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial = null;
    @Override
    public int getStatusCode(String blockId) {
        Log.v(TAG, "Applovin getStatusCode: " + statusCodes);
        return statusCodes;
    }
    public boolean isReward = false;
    private String mOurBlockId = "";

    @Override
    public void preload(final Activity activity, String appkey, String blockId, String extra, final String ourBlockId, VideoEventListener videoEventListener) {
        try {
            // If the AppLovin class is missing, Class.forName throws and preload returns before
            // the SDK is touched.
            Class<?> sdkClass = Class.forName("com.applovin.sdk.AppLovinAd");
            if (sdkClass == null) {
                Log.v(TAG, "Applovin is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.v(TAG, "Applovin preload: " + activity + " " + appkey + " " + blockId + " " + extra + " " + ourBlockId);
        // Set only once, from the application context. Every later analytics event posts with this
        // context, whichever activity is passed later.
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
        // Events "6" and "7" post with an empty block id, while the events posted from show use
        // mOurBlockId.
        AnalysisBuilder.getInstance().postEvent(mContext, "", "6", "6.2.4", "Applovin");
        mVideoEventListener = videoEventListener;
        // The SDK is initialized and the interstitial created only on the first preload. Later
        // calls reuse the same object and just preload again.
        if (appLovinIncentivizedInterstitial == null) {
            AppLovinSdk.initializeSdk(activity.getApplicationContext());
            appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(activity);
        }
        statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_LOADING;
        // The load callbacks use the activity and ourBlockId captured from this call, not the
        // fields that show later updates.
        appLovinIncentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Log.v(TAG, "adReceived: " + appLovinAd);
                statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                AnalysisBuilder.getInstance().postEvent(mContext, "", "7", "6.2.4", "Applovin");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoReady(activity, ourBlockId);
                }
            }

            @Override
            public void failedToReceiveAd(int i) {
                Log.v(TAG, "failedToReceiveAd: " + i);
                statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_FAILED;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFailed(activity, ourBlockId);
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        Log.v(TAG, "Applovin show: " + activity + " " + ourBlockId);
        // Stored in a field so the show listeners, which run later, report under this block id.
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is ready, nothing is shown, statusCodes is unchanged and the listener
                // receives no callback.
                if (appLovinIncentivizedInterstitial != null && appLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                    appLovinIncentivizedInterstitial.show(activity,
                            new AppLovinAdRewardListener() {
                                @Override
                                public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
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
                            }, new AppLovinAdVideoPlaybackListener() {
                                @Override
                                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                                    Log.v(TAG, "videoPlaybackBegan: " + appLovinAd);
                                    // FINISHED is set when playback begins, so getStatusCode stops
                                    // reporting READY while the ad is showing.
                                    statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                                    AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "1", "6.2.4", "Applovin");
                                    if (mVideoEventListener != null) {
                                        mVideoEventListener.onVideoStarted(activity, mOurBlockId);
                                    }
                                }

                                @Override
                                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                                    Log.v(TAG, "videoPlaybackEnded: " + appLovinAd + "   " + v + "   " + b);
                                    AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "2", "6.2.4", "Applovin");
                                    // Only a fully watched video (flag b) earns the reward.
                                    isReward = b;
                                }
                            }, new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd appLovinAd) {
                                    Log.v(TAG, "adDisplayed: " + appLovinAd);
                                }

                                @Override
                                public void adHidden(AppLovinAd appLovinAd) {
                                    Log.v(TAG, "adHidden: " + appLovinAd);
                                    // No new preload is started here. Unless the interstitial is
                                    // already ready again, the status stays FINISHED until preload
                                    // is called again.
                                    if (appLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                                        statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_READY;
                                    } else {
                                        statusCodes = VideoNordeZoPlatformConfiguration.STATUS_CODE_FINISHED;
                                    }
                                    if (mVideoEventListener != null) {
                                        // Reads the flag left by videoPlaybackEnded. Example: a
                                        // full watch sets isReward to true, so event "3" is posted
                                        // and onVideoFinished receives true.
                                        if (isReward) {
                                            AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "3", "6.2.4", "Applovin");
                                        }
                                        mVideoEventListener.onVideoFinished(activity, mOurBlockId, isReward);
                                    }
                                    // Cleared even when there is no listener, so a reward from
                                    // this ad cannot carry over to the next one.
                                    isReward = false;
                                }
                            }, new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    Log.v(TAG, "adClicked: " + appLovinAd);
                                    // Event "4" is posted before the listener is told about the
                                    // click.
                                    AnalysisBuilder.getInstance().postEvent(mContext, mOurBlockId, "4", "6.2.4", "Applovin");
                                    if (mVideoEventListener != null) {
                                        mVideoEventListener.onVideoClick(activity, mOurBlockId);
                                    }
                                }
                            });
                }
            }
        });
    }
}
