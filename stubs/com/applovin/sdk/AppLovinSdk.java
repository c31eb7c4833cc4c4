// Stand-in for the AppLovin 6.2 ad network SDK (not on Maven Central): an ad loads when asked, and showing it plays
// through at once and grants the reward.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }
}
