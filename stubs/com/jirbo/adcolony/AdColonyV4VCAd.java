// Stand-in for the AdColony 2.3 ad network SDK (not on Maven Central): ads are always available, and showing one
// plays through at once and grants the reward.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyV4VCAd withConfirmationDialog(boolean confirm) {
        return this;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
        }
        for (AdColonyV4VCListener reward : AdColony.rewardListeners) {
            reward.onAdColonyV4VCReward(new AdColonyV4VCReward());
        }
        if (listener != null) {
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
