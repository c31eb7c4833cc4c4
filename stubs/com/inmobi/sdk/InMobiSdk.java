// Stand-in for the InMobi 5.3 ads SDK (not on Maven Central in that version): an interstitial loads when asked, and
// showing it is displayed and dismissed.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel level) {
    }
}
