/*
 * Wraps a single AdMob interstitial behind the BasePlatform interface, tracking its lifecycle in
 * statusCode and forwarding AdMob callbacks to the SDK's event listener and to AnalysisBuilder
 * events. preload creates the InterstitialAd on the UI thread with a listener and then requests an
 * ad; later preloads request again only when nothing is loaded. Failed loads retry automatically,
 * counted in mLoadAttempts up to RETRY_LIMIT. The count resets on a successful load, or at the
 * next preload once the limit has been reached. show displays the ad on the UI thread only if one
 * is loaded.
 */
package com.valretix.interstitialaggregationad.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valretix.interstitialaggregationad.AnalysisBuilder;
import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;
import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;

import java.util.HashMap;

/**
 * @description: AdMob插屏广告调用类
 */
public class AdMob extends BasePlatform{

	private static final String TAG = "InterstitialAd_AdMob";

	/**
	 * Set once from the first preload's activity and used for every analytics event afterwards.
	 */
	private Context mContext ;
	/**
	 * Goes from INIT to LOADING when the ad object is created, then to READY on load, FAILED on a
	 * load error and FINISHED once the ad opens.
	 */
	private int statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_INIT;
	/**
	 * Created once and reused, so the ad unit id, activity, block id and event listener captured
	 * by the first preload stay in force for all later preloads.
	 */
	private InterstitialAd mInterstitialAd = null;
	/**
	 * Only the key "AdMob" is used; its value is the number of automatic retries made since the
	 * last reset.
	 */
	private HashMap<String, Integer> mLoadAttempts = new HashMap<>();
	/**
	 * Skips the request while an ad is already loaded; it dereferences mInterstitialAd, so it must
	 * only run after preload has created it.
	 */
	private void loadAd() {
    	Log.v(TAG, "AdMob loadAd: " + mInterstitialAd.isLoaded());
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
	}

	@Override
	public int getStatusCode(String adType) {
		// adType only gates the log line; the same status is returned whatever type is asked for.
		if (null != adType) {
			Log.v(TAG, "AdMob getStatusCode: " + adType + " "+statusCode);
		}
		return statusCode;
	}

	@Override
	public void preload(final Activity activity, String currentAdBlockKey, final String mCodeId, String type, final String ourBlockId,
						final InterstitialNordeZoEventListener interstitialNordeZoEventListener) {
		try {
			// forName throws when the AdMob classes are absent; the catch then returns, so preload
			// does nothing and no listener is notified.
			Class<?> aClass = Class.forName("com.google.android.gms.ads.InterstitialAd");
			if (null == aClass) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (null == mContext) {
			mContext = activity.getApplicationContext();
		}

		// 请求3次后清除请求次数
		if (mLoadAttempts.containsKey("AdMob") && InterstitalNordeZoConfiguration.RETRY_LIMIT == mLoadAttempts.get("AdMob")) {
			mLoadAttempts.clear();
		}

		Log.v(TAG, "AdMob preload: " + activity + " " + mCodeId + " " + ourBlockId);
		// Every preload that passes the class check posts event "14" before any load starts.
		AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "14", "8.4.0", "AdMob");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Creation, listener setup and loading all run on the UI thread through
				// runOnUiThread.
				if (null == mInterstitialAd) {
					mInterstitialAd = new InterstitialAd(activity);
					mInterstitialAd.setAdUnitId(mCodeId);
					mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							// 插屏关闭广告
							Log.v(TAG, "onAdClosed");
							if (interstitialNordeZoEventListener != null){
								interstitialNordeZoEventListener
										.onAdClose(activity, ourBlockId);
							}
							AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "9", "8.4.0", "AdMob");
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							// 广告加载失败
							Log.v(TAG, "onAdFailedToLoad: " + errorCode);
							// Trace with RETRY_LIMIT 3: the first failure stores 1 and reloads,
							// later failures raise the count to 2 and then 3 with a reload each,
							// and the next failure finds 3, which is not below the limit, so it
							// makes no further load.
							statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FAILED;
							if (interstitialNordeZoEventListener != null){
								interstitialNordeZoEventListener
										.onAdFailed(activity, ourBlockId);
							}
							if (mLoadAttempts.containsKey("AdMob")) {
								if (mLoadAttempts.get("AdMob") < InterstitalNordeZoConfiguration.RETRY_LIMIT) {
									int tryTimes = mLoadAttempts.get("AdMob") + 1;
									mLoadAttempts.put("AdMob", tryTimes);
									loadAd();
								}
							} else {
								mLoadAttempts.put("AdMob", 1);
								loadAd();
							}
						}

						@Override
						public void onAdLeftApplication() {
							super.onAdLeftApplication();
							// 发生应用切换，发生在插屏弹出并与用户进行交互，当用户点击一个广告传递意向之前，该回调将被执行
							Log.v(TAG, "onAdLeftApplication");
							if (interstitialNordeZoEventListener != null){
								interstitialNordeZoEventListener
										.onAdClick(activity, ourBlockId);
							}
							AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "10", "8.4.0", "AdMob");
						}

						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							// 当插屏广告已加载
							Log.v(TAG, "onAdLoaded");
							statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_READY;
							if (interstitialNordeZoEventListener != null){
								interstitialNordeZoEventListener
										.onCacheReady(activity, ourBlockId);
							}
							// 请求成功后，清除请求次数
							if (mLoadAttempts.containsKey("AdMob")) {
								// Clears the retry count so that the next run of failures gets the
								// full number of retries.
								mLoadAttempts.clear();
							}

							AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "13", "8.4.0", "AdMob");

						}

						@Override
						public void onAdOpened() {
							super.onAdOpened();
							// 当插屏广告正在弹出遮罩去覆盖Activity
							Log.v(TAG, "onAdOpened");
							// FINISHED is set when the ad opens, not when it closes.
							statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_FINISHED;
							if (interstitialNordeZoEventListener != null){
								interstitialNordeZoEventListener
										.onAdShow(activity, ourBlockId);
							}
							AnalysisBuilder.getInstance().postEvent(mContext, ourBlockId, "8", "8.4.0", "AdMob");
						}
					});
					// Set only when the ad is first created; a repeated preload through the else
					// branch keeps the previous status until a callback changes it.
					statusCode = InterstitalNordeZoConfiguration.STATUS_CODE_LOADING;
					loadAd();
				} else {
					Log.v(TAG, "AdMob preload again： " + mInterstitialAd.isLoading() + "    "
							+mInterstitialAd.isLoaded() + "   " + statusCode);
					loadAd();
				}
			}
		});

	}

	@Override
	public void show(final Activity activity, String currentAdBlockKey, String type) {
		Log.v(TAG, "AdMob show: " + activity + " " + currentAdBlockKey +" " + type);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing happens when no ad is loaded or preload never ran, and the caller gets
				// no callback in that case.
				if (null != mInterstitialAd && mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
		});
	}
}
