// Stand-in for the Chartboost 6.5 ad network SDK (not on Maven Central): a rewarded video or interstitial caches when
// asked and tells the delegate, and showing it plays through, completes with the reward and is dismissed.
package com.chartboost.sdk;

public final class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";

    private CBLocation() {
    }
}
