/*
 * Sets out the contract each ad network adapter fills. preload starts loading an ad for one of our
 * blocks with the network's keys and a listener. getStatusCode reports loading progress, and show
 * displays a loaded ad.
 */
package com.valretix.interstitialaggregationad.platform;

import android.app.Activity;

import com.valretix.interstitialaggregationad.listener.InterstitialNordeZoEventListener;

/** An interstitial ad network adapter */
public abstract class BasePlatform {
    public abstract int getStatusCode(String ourBlockId);

    public abstract void preload(Activity activity, String appkey, String thirdBlockId, String appSecret, String ourBlockId,
            InterstitialNordeZoEventListener listener);

    public abstract void show(Activity activity, String thirdBlockId, String ourBlockId);
}
