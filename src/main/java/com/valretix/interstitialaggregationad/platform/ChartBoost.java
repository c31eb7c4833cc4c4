/*
 * Adapts Chartboost interstitials at the default location to BasePlatform. preload checks that the
 * SDK is present, installs a delegate that reports caching, load failures, display, dismissal and
 * clicks, then starts the SDK and caches an interstitial. show displays the interstitial only if
 * one is cached. statusCode is one field for the whole adapter, so getStatusCode ignores the block
 * id.
 */
package com.valretix.interstitialaggregationad.platform;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.valretix.interstitialaggregationad.AnalysisBuilder;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;
import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;

/** Chartboost interstitials, reported to the SDK as the other platforms do (status 1 loading, 2 ready, 3 shown, 4 failed) */
public class ChartBoost extends BasePlatform {
    private static final String TAG = "InterstitialAd_ChartBoost";
    /**
     * Sent with every analysis event this adapter posts.
     */
    private static final String VERSION = "6.5.1";

    private int statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_INIT;

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public void preload(final Activity activity, String appId, String thirdBlockId, String appSignature,
                        final String ourBlockId, final InterstitialNordeZoEventListener listener) {
        try {
            // Probes for the Chartboost SDK class. If it is missing, preload returns with status
            // unchanged and no delegate installed.
            Class.forName("com.chartboost.sdk.Chartboost");
        } catch (ClassNotFoundException e) {
            return;
        }
        AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "14", VERSION, "Chartboost");
        // The delegate is installed through a static call before the SDK starts and caching
        // begins, so it is in place for the first cache result. It captures this call's activity,
        // block id and listener.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "13", VERSION, "Chartboost");
                // A cached interstitial sets ready and forwards onCacheReady.
                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                if (listener != null) {
                    listener.onCacheReady(activity, ourBlockId);
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.v(TAG, "didFailToLoadInterstitial " + error);
                // A load failure sets failed and forwards onAdFailed. Nothing here re-requests the
                // cache.
                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FAILED;
                if (listener != null) {
                    listener.onAdFailed(activity, ourBlockId);
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "8", VERSION, "Chartboost");
                // After display the status becomes finished. Only the next preload sets it back to
                // loading.
                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
                if (listener != null) {
                    listener.onAdShow(activity, ourBlockId);
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                // Dismissal reports the close but leaves statusCode unchanged.
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "9", VERSION, "Chartboost");
                if (listener != null) {
                    listener.onAdClose(activity, ourBlockId);
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "10", VERSION, "Chartboost");
                if (listener != null) {
                    listener.onAdClick(activity, ourBlockId);
                }
            }
        });
        // appId and appSignature come from the block's third-party key and secret arguments.
        // thirdBlockId is not used.
        Chartboost.startWithAppId(activity, appId, appSignature);
        statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
        // Every cache and show call uses CBLocation.LOCATION_DEFAULT, so one cached ad serves
        // every block that uses this adapter.
        Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
    }

    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {
        // When nothing is cached, show does nothing and reports nothing to the listener. Both
        // block-id parameters are unused here.
        if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
        }
    }
}
