// Stand-in for the Tapjoy 11.8 ad network SDK (not on Maven Central): connecting succeeds, a placement's content loads
// when requested, and showing it plays the video through and dismisses.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {
    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        if (listener != null) {
            listener.onConnectSuccess();
        }
        return true;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void setDebugEnabled(boolean enabled) {
    }
}
