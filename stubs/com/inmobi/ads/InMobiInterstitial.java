// Stand-in for the InMobi 5.3 ads SDK (not on Maven Central in that version): an interstitial loads when asked, and
// showing it is displayed and dismissed.
package com.inmobi.ads;

import android.app.Activity;

import java.util.Map;

public class InMobiInterstitial {
    public interface InterstitialAdListener {
        void onAdDismissed(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final InterstitialAdListener listener;
    private boolean ready;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        listener.onAdLoadSucceeded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onAdDisplayed(this);
            listener.onAdDismissed(this);
        }
    }
}
