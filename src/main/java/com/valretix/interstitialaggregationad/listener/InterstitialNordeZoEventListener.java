package com.valretix.interstitialaggregationad.listener;

import android.app.Activity;

/** What an interstitial platform, and the SDK to the game, report about one of our blocks */
public interface InterstitialNordeZoEventListener {
    void onAdClick(Activity activity, String blockId);

    void onAdClose(Activity activity, String blockId);

    void onAdFailed(Activity activity, String blockId);

    void onAdShow(Activity activity, String blockId);

    void onCacheReady(Activity activity, String blockId);
}
