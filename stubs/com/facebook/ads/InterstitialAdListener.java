// Stand-in for Facebook Audience Network 4.13 (not on Maven Central in that version): an interstitial loads when
// asked, and showing it is displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
