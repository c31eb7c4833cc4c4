// Stand-in for the AdColony 2.3 ad network SDK (not on Maven Central): ads are always available, and showing one
// plays through at once and grants the reward.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AdColony {
    static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<>();
    private static String[] zones = new String[0];

    private AdColony() {
    }

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones = zoneIds;
    }

    public static String statusForZone(String zoneId) {
        for (String zone : zones) {
            if (zone.equals(zoneId)) {
                return "active";
            }
        }
        return "unknown";
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        for (String zone : zones) {
            listener.onAdColonyAdAvailabilityChange(true, zone);
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    public static void resume(Activity activity) {
    }

    public static void pause() {
    }
}
