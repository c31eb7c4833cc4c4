/*
 * Adapts AppLovin incentivized interstitials to BasePlatform. preload checks that the SDK is on
 * the classpath, initializes it, creates the interstitial and starts loading. It moves statusCode
 * from loading to ready or failed and forwards each outcome to the listener. show acts only when
 * an ad is ready and reports display, hide and click. Each stage also posts an analysis event
 * tagged with VERSION and "Applovin". statusCode is one field for the whole adapter, so
 * getStatusCode ignores the block id it is given.
 */
package com.valretix.interstitialaggregationad.platform;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.valretix.interstitialaggregationad.AnalysisBuilder;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;
import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;

import java.util.Map;

/** AppLovin interstitials, reported to the SDK as the other platforms do (status 1 loading, 2 ready, 3 shown, 4 failed) */
public class Applovin extends BasePlatform {
    private static final String TAG = "InterstitialAd_Applovin";
    /**
     * Sent with every analysis event this adapter posts.
     */
    private static final String VERSION = "6.2.4";

    /**
     * Stays null until a preload gets past the class check. show returns early while it is null.
     */
    private AppLovinIncentivizedInterstitial mInterstitial;
    /**
     * Shared by all blocks that use this instance. It is overwritten by each preload and by the
     * load and display callbacks.
     */
    private int statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_INIT;

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public void preload(final Activity activity, String appkey, String thirdBlockId, String appSecret,
                        final String ourBlockId, final InterstitialNordeZoEventListener listener) {
        try {
            // Probes for the AppLovin SDK class. If it is missing, preload returns with statusCode
            // and the listener field unchanged, and no interstitial is created.
            Class.forName("com.applovin.sdk.AppLovinSdk");
        } catch (ClassNotFoundException e) {
            return;
        }
        AppLovinSdk.initializeSdk(activity.getApplicationContext());
        AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "14", VERSION, "Applovin");
        mInterstitial = AppLovinIncentivizedInterstitial.create(activity);
        // Set before loading starts, so a status query during the load sees loading rather than
        // the initial value.
        statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
        // These load callbacks use the captured listener parameter. The listener field assigned
        // below is read only by the show callbacks.
        mInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Log.v(TAG, "adReceived");
                // Event "13" follows a received ad, just as "14" was posted before the load.
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "13", VERSION, "Applovin");
                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                if (listener != null) {
                    listener.onCacheReady(activity, ourBlockId);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.v(TAG, "failedToReceiveAd " + errorCode);
                // On a failed load the status becomes failed and nothing here retries. A new
                // preload is needed to try again.
                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FAILED;
                if (listener != null) {
                    listener.onAdFailed(activity, ourBlockId);
                }
            }
        });
        // Assigned after the load has started. A later preload with a null listener clears it,
        // which silences the show callbacks.
        this.listener = listener;
    }

    /**
     * Read only by the display and click callbacks in show.
     */
    private InterstitialNordeZoEventListener listener;

    @Override
    public void show(final Activity activity, String thirdBlockId, final String ourBlockId) {
        // Returns without any listener call when nothing is loaded or ready, so the caller gets
        // neither a show nor a failure event.
        if (mInterstitial == null || !mInterstitial.isAdReadyToDisplay()) {
            return;
        }
        // The reward and playback listeners are empty. Only the display and click listeners report
        // anything.
        mInterstitial.show(activity, new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map response) {
            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map response) {
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map response) {
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd ad) {
            }
        }, new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            }
        }, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "8", VERSION, "Applovin");
                // After display the status becomes finished and stays there. Only the next preload
                // sets it back to loading.
                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
                if (listener != null) {
                    listener.onAdShow(activity, ourBlockId);
                }
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                // Hiding reports the close but leaves statusCode unchanged.
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "9", VERSION, "Applovin");
                if (listener != null) {
                    listener.onAdClose(activity, ourBlockId);
                }
            }
        }, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                // A click posts event "10" and forwards it without changing status.
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "10", VERSION, "Applovin");
                if (listener != null) {
                    listener.onAdClick(activity, ourBlockId);
                }
            }
        });
    }
}
