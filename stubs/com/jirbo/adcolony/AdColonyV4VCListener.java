// Stand-in for the AdColony 2.3 ad network SDK (not on Maven Central): ads are always available, and showing one
// plays through at once and grants the reward.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
