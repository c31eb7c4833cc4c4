// Stand-in for Google Mobile Ads (play-services-ads 8.4, an AAR that needs the Play services runtime): an interstitial
// loads when asked, and showing it opens and closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
