// Stand-in for the AdColony 2.3 ad network SDK (not on Maven Central): ads are always available, and showing one
// plays through at once and grants the reward.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
