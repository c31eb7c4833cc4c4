// Stand-in for the Chartboost 6.5 ad network SDK (not on Maven Central): a rewarded video or interstitial caches when
// asked and tells the delegate, and showing it plays through, completes with the reward and is dismissed.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND, INTERNAL
    }

    private CBError() {
    }
}
