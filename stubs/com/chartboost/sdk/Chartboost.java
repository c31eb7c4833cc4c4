// Stand-in for the Chartboost 6.5 ad network SDK (not on Maven Central): a rewarded video or interstitial caches when
// asked and tells the delegate (a video once the call has returned, as a download would), and showing it plays through, completes with the reward and is dismissed.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static ChartboostDelegate delegate;
    private static final Set<String> videos = new HashSet<>();
    private static final Set<String> interstitials = new HashSet<>();

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        if (delegate != null) {
            // didInitialize comes at once, only to a delegate set beforehand, and the app id and
            // signature go unchecked, unlike Chartboost.
            delegate.didInitialize();
        }
    }

    public static void setActivityCallbacks(boolean enabled) {
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheRewardedVideo(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            videos.add(location);
            if (delegate != null) {
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return videos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (videos.remove(location) && delegate != null && delegate.shouldDisplayRewardedVideo(location)) {
            delegate.didDisplayRewardedVideo(location);
            // The reward is always 1, not the amount Chartboost would send.
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didDismissRewardedVideo(location);
        }
    }

    public static void cacheInterstitial(String location) {
        // Cached and reported within the call, with nothing downloaded.
        interstitials.add(location);
        if (delegate != null) {
            delegate.didCacheInterstitial(location);
        }
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (interstitials.remove(location) && delegate != null) {
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
        }
    }
}
