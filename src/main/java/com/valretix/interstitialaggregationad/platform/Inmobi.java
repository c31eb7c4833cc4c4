/*
 * Wraps the InMobi interstitial behind the BasePlatform contract. The first preload that passes
 * validation initialises InMobiSdk, builds one InMobiInterstitial with a numeric placement id and
 * a listener, and starts a load on the UI thread. The listener maps SDK callbacks onto statusCode,
 * analytics events and the caller's event listener, and retries failed loads while mLoadAttempts
 * is below RETRY_LIMIT. Later preloads reuse the same ad, reloading it or marking it READY. show
 * displays the ad only when isReady reports true, and getStatusCode returns the single
 * instance-wide status.
 */
package com.valretix.interstitialaggregationad.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.valretix.interstitialaggregationad.AnalysisBuilder;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;
import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Inmobi
 *
 */
public class Inmobi extends BasePlatform {

    private static final String TAG = "InterstitialAd_Inmobi";

    /**
     * Created once by the first preload that passes validation; its listener keeps that call's
     * activity, ourBlockId and event listener for all later callbacks.
     */
    private InMobiInterstitial mInMobiInterstitial; //inmobi 实例
    /**
     * Uses the single key "Inmobi" for the number of reloads since the last successful load; no
     * key means no failure yet in the current cycle.
     */
    private HashMap<String, Integer> mLoadAttempts;//添加统计广告加载次数

    /**
     * One status for the whole instance, written by preload and the listener callbacks.
     */
    private int statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_INIT;

    /**
     * Placement id parsed from blockId when the ad is first built.
     */
    private long realBlockId;
    /**
     * Application context from the first preload's activity, passed to every analytics event.
     */
    private Context mContext;

    public Inmobi() {

        mLoadAttempts = new HashMap<>();
    }

    @Override
    public int getStatusCode(String ourBlockId) {

        if(ourBlockId != null){
            Log.v(TAG, "Inmobi getStatusCode: " + ourBlockId + " " + statusCode);
        }
        return statusCode;
    }

    /**
     * Here the second argument is the key given to InMobiSdk.init, and blockId must hold a numeric
     * placement id.
     */
    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String appId, final String ourBlockId,
                        final InterstitialNordeZoEventListener interstitialNordeZoEventListener) {

        try {
            // Class.forName throws when the SDK is missing from the classpath, so preload returns
            // before any InMobi type is used.
            Class interstitialAd = Class.forName("com.inmobi.ads.InMobiInterstitial");
            if(interstitialAd == null){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A cycle that used up its retries leaves the count at RETRY_LIMIT; clearing it lets this
        // preload start a new retry budget.
        if (mLoadAttempts.containsKey("Inmobi") && mLoadAttempts.get("Inmobi") == InterstitalNordeZoConfiguration.RETRY_LIMIT) {
            mLoadAttempts.clear();
        }
        if(mContext == null){
            mContext = activity.getApplicationContext();
        }
        Log.v(TAG, "Inmobi preload: " + activity + " " + appKey + " " + blockId + " " + ourBlockId);

        AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "14", "5.3.0", "Inmobi");

        // Validation, SDK setup and loading run later on the UI thread, after preload returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInMobiInterstitial == null) {

                    // An empty key or block id returns before the ad exists, so
                    // mInMobiInterstitial stays null, statusCode is untouched and the next preload
                    // runs the same checks again.
                    if(TextUtils.isEmpty(appKey)){
                        Log.v(TAG, "Inmobi appkey error!!!");
                        return;
                    }

                    if(TextUtils.isEmpty(blockId)){
                        Log.v(TAG, "Inmobi blockId error!!!");
                        return;
                    }

                    try {
                        // For example "12345" gives 12345; text that is not a whole number, such
                        // as "12a", throws and leaves the id as 0, and the ad is still built with
                        // it.
                        realBlockId = Long.valueOf(blockId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        realBlockId = 0;
                    }
                    // The SDK is initialised only together with the first creation of the ad;
                    // later preloads take the else branch and skip it.
                    InMobiSdk.init(activity, appKey);
                    InMobiSdk.setLogLevel(InMobiSdk.LogLevel.ERROR);
                    mInMobiInterstitial = new InMobiInterstitial(activity, realBlockId,
                            new InMobiInterstitial.InterstitialAdListener(){

                        @Override
                        public void onAdDismissed(InMobiInterstitial ad) {
                            Log.v(TAG, "onAdDismissed");
                            // A reload may have completed while the ad was on screen; then the
                            // slot is READY again, otherwise FINISHED until the next preload.
                            if(mInMobiInterstitial.isReady()){
                                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                            }else{
                                statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
                            }
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdClose(activity, ourBlockId);
                            }
                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "9", "5.3.0", "Inmobi");
                        }

                        @Override
                        public void onAdDisplayed(InMobiInterstitial ad) {
                            Log.v(TAG, "onAdDisplayed");
                            // Marked FINISHED as soon as the ad shows, so getStatusCode stops
                            // reporting it as ready.
                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdShow(activity, ourBlockId);
                            }
                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "8", "5.3.0", "Inmobi");
                        }

                        @Override
                        public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {
                            Log.v(TAG, "onAdInteraction");
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdClick(activity, ourBlockId);
                            }
                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "10", "5.3.0", "Inmobi");
                        }

                        @Override
                        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                            Log.v(TAG, "onAdLoadFailed");
                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FAILED;
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onAdFailed(activity, ourBlockId);
                            }

                            // retry loading, at most three times
                            if (mLoadAttempts.containsKey("Inmobi")) {
                                // The first failure stores 1 and reloads; later failures add one
                                // and reload while the count is below RETRY_LIMIT. With a limit of
                                // 3, failures one to three reload and the fourth stops, leaving 3
                                // for the next preload to clear.
                                if (mLoadAttempts.get("Inmobi") < InterstitalNordeZoConfiguration.RETRY_LIMIT) {
                                    int index = mLoadAttempts.get("Inmobi");
                                    index += 1;
                                    mLoadAttempts.put("Inmobi", index);
                                    mInMobiInterstitial.load();
                                }
                            } else {
                                mLoadAttempts.put("Inmobi", 1);
                                mInMobiInterstitial.load();
                            }
                        }

                        @Override
                        public void onAdLoadSucceeded(InMobiInterstitial ad) {
                            Log.v(TAG, "onAdLoadSucceeded");
                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                            if(interstitialNordeZoEventListener != null){
                                interstitialNordeZoEventListener.onCacheReady(activity, ourBlockId);
                            }

                            // A success resets the retry count so later failures get the full
                            // budget again.
                            if (mLoadAttempts.containsKey("Inmobi")) {
                                mLoadAttempts.clear();
                            }

                            AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "13", "5.3.0", "Inmobi");
                        }

                        @Override
                        public void onAdRewardActionCompleted(InMobiInterstitial ad,
                                Map<Object, Object> rewards) {
                            // Reward callbacks are only logged; they change no status and reach no
                            // listener.
                            Log.v(TAG, "onAdRewardActionCompleted: " + rewards.size());
                        }

                        @Override
                        public void onUserLeftApplication(InMobiInterstitial ad) {
                            Log.v(TAG, "onUserLeftApplication");
                        }
                    }
                    );

                    // Set before load so pollers see LOADING until a callback replaces it.
                    statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
                    mInMobiInterstitial.load();

                } else {

                    // Reuses the existing ad: reload when nothing is ready.
                    if (!mInMobiInterstitial.isReady()) { //重新 load 广告
                        statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
                        mInMobiInterstitial.load();
                    }else{
                        if (mInMobiInterstitial.isReady()) {
                            // A ready ad is reported READY, replacing any FINISHED or FAILED
                            // status left by earlier callbacks.
                            statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String appId, String blockId) {
        Log.v(TAG, "Inmobi show: " + activity + " " + appId + " " + blockId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the ad was never built or is not ready, nothing is shown and no listener
                // event fires.
                if (mInMobiInterstitial != null) {
                    if(mInMobiInterstitial.isReady()){
                        mInMobiInterstitial.show();
                    }
                }
            }
        });
    }
}
