// Stand-in for the Unity Ads 1.5 SDK (not on Maven Central): after init an ad is fetched, and showing it plays the
// video through (not skipped) and hides.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean fetched;

    private UnityAds() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener l) {
        listener = l;
        fetched = true;
        l.onFetchCompleted();
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean show() {
        if (!fetched || listener == null) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("rewarded", false);
        listener.onHide();
        return true;
    }

    public static void changeActivity(Activity activity) {
    }
}
