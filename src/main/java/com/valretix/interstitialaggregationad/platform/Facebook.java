/*
 * Wraps the Facebook Audience Network interstitial behind the BasePlatform contract. preload
 * builds a single InterstitialAd on the UI thread, attaches a listener and starts a load; the
 * listener turns SDK callbacks into statusCode changes, analytics events and calls on the caller's
 * event listener. show displays the ad only when the SDK reports it loaded. The status moves to
 * LOADING, then to READY or FAILED, to FINISHED once displayed, and on dismissal to READY or
 * FINISHED depending on whether a loaded ad remains. Failed loads are retried from inside the
 * error callback, counted in mLoadAttempts.
 */
package com.valretix.interstitialaggregationad.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valretix.interstitialaggregationad.AnalysisBuilder;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;
import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;

import java.util.HashMap;

/**
 * Facebook
 *
 */
public class Facebook extends BasePlatform {

    private static final String TAG = "InterstitialAd_Facebook";

    /**
     * Created by the first preload that passes the class check and reused afterwards, so its
     * listener keeps the activity, ourBlockId and event listener of that first call.
     */
    private InterstitialAd mInterstitialAd; //facebook 实例
    /**
     * Application context taken from the first preload's activity; it builds the ad and is passed
     * to the analytics events posted from callbacks.
     */
    private Context mContext;

    /**
     * Uses the single key "Facebook" for the number of reloads since the last successful load; no
     * key means no failure yet in the current cycle.
     */
    private HashMap<String, Integer> mLoadAttempts;//添加统计广告加载次数

    /**
     * One status for the whole instance, written by preload and the SDK callbacks and returned by
     * getStatusCode.
     */
    private int statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_INIT;

    public Facebook() {
        mInterstitialAd = null;
        mLoadAttempts = new HashMap<>();
    }

    @Override
    public int getStatusCode(String ourBlockId) {

        if(ourBlockId != null){
            Log.v(TAG, "Facebook getStatusCode: " + ourBlockId + " " + statusCode);
        }
        return statusCode;

    }

    @Override
    public void preload(final Activity activity, String appId, final String blockId, String appKey, final String ourBlockId,
                        final InterstitialNordeZoEventListener interstitialNordeZoEventListener) {

        try {
            // Class.forName throws when the SDK is not on the classpath, so preload returns before
            // touching any Facebook ads type and the status stays as it was.
            Class interstitialAd = Class.forName("com.facebook.ads.InterstitialAd");
            if(interstitialAd == null){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A cycle that spent all its retries leaves the count at RETRY_LIMIT; clearing it here
        // gives this explicit preload a fresh retry budget.
        if (mLoadAttempts.containsKey("Facebook") && mLoadAttempts.get("Facebook") == InterstitalNordeZoConfiguration.RETRY_LIMIT) {
            mLoadAttempts.clear();
        }

        if(mContext == null){
            mContext = activity.getApplicationContext();
        }
        Log.v(TAG, "Facebook preload: " + activity + " " + blockId + " " + ourBlockId);

        AnalysisBuilder.getInstance().postEvent(activity, ourBlockId, "14", "4.13.2", "Facebook");
        // The ad setup and the first load run later on the UI thread, after preload has already
        // returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(mInterstitialAd == null){

                    mInterstitialAd = new InterstitialAd(mContext, blockId);
                    mInterstitialAd.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.v(TAG, "onInterstitialDisplayed: " + ad);

                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "8", "4.13.2", "Facebook");
                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdShow(activity, ourBlockId);
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Log.v(TAG, "onInterstitialDismissed: " + ad);

                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "9", "4.13.2", "Facebook");
                            // A reload may have finished while the ad was on screen; then the slot
                            // is READY at once, otherwise FINISHED until the next preload.
                            if(mInterstitialAd.isAdLoaded()){
                                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                            }else{
                                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
                            }
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdClose(activity, ourBlockId);
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.v(TAG, "onError: " + ad.getPlacementId() + " " + adError.getErrorMessage());

                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FAILED;
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdFailed(activity, ourBlockId);
                            }

                            // retry loading, at most three times
                            if (mLoadAttempts.containsKey("Facebook")) {
                                // The first failure stores 1 and reloads; later failures add one
                                // and reload while the count is below RETRY_LIMIT. With a limit of
                                // 3, failures one to three each reload and the fourth stops,
                                // leaving 3 for the next preload to clear.
                                if (mLoadAttempts.get("Facebook") < InterstitalNordeZoConfiguration.RETRY_LIMIT) {
                                    int index = mLoadAttempts.get("Facebook");
                                    index += 1;
                                    mLoadAttempts.put("Facebook", index);
                                    mInterstitialAd.loadAd();
                                }
                            } else {
                                mLoadAttempts.put("Facebook", 1);
                                mInterstitialAd.loadAd();
                            }

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.v(TAG, "onAdLoaded: " + ad);

                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "13", "4.13.2", "Facebook");
                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onCacheReady(activity, ourBlockId);
                            }

                            // A successful load resets the retry count, so later failures get the
                            // full RETRY_LIMIT reloads again.
                            if (mLoadAttempts.containsKey("Facebook")) {
                                mLoadAttempts.clear();
                            }

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.v(TAG, "onAdClicked: " + ad);

                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "10", "4.13.2", "Facebook");
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdClick(activity, ourBlockId);
                            }

                        }

                    });

                    // Set before loadAd so callers polling getStatusCode see LOADING until a
                    // callback replaces it.
                    statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
                    mInterstitialAd.loadAd();
                }else{

                    // Later preloads reuse the existing ad and reload only when nothing is loaded,
                    // so a ready ad is kept and its status is left unchanged.
                    if(!mInterstitialAd.isAdLoaded()){
                        statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
                        mInterstitialAd.loadAd();
                    }
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String appId, String blockId) {

        Log.v(TAG, "Facebook show: " + activity + " " + appId + " " + blockId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Without a loaded ad this does nothing and no listener event fires; readiness
                    // is reported through getStatusCode and onCacheReady.
                    if(mInterstitialAd != null && mInterstitialAd.isAdLoaded()){
                        mInterstitialAd.show();
                    }
                } catch (Exception e) {
                    // Exceptions from show are printed and swallowed so the posted task ends
                    // normally.
                    e.printStackTrace();
                }
            }
        });
    }


}
