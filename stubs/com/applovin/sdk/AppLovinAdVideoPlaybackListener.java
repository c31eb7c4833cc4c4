// Stand-in for the AppLovin 6.2 ad network SDK (not on Maven Central): an ad loads when asked, and showing it plays
// through at once and grants the reward.
package com.applovin.sdk;


public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
