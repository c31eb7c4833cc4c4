// Stand-in for the Unity Ads 1.5 SDK (not on Maven Central): after init an ad is fetched, and showing it plays the
// video through (not skipped) and hides.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onFetchCompleted();

    void onFetchFailed();

    void onHide();

    void onShow();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onVideoStarted();
}
