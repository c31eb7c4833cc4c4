// Stand-in for the Vungle 3.3 publisher SDK (not on Maven Central): init loads an ad in the background (the listeners
// hear that it is playable once init has returned), and playing it ends fully watched, not clicked.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private EventListener[] listeners = new EventListener[0];
    private boolean playable;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            playable = true;
            for (EventListener l : listeners) {
                l.onAdPlayableChanged(true);
            }
        });
        return true;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public void playAd() {
        if (!playable) {
            for (EventListener l : listeners) {
                l.onAdUnavailable("not loaded");
            }
            return;
        }
        for (EventListener l : listeners) {
            l.onAdStart();
            l.onVideoView(true, 30000, 30000);
            l.onAdEnd(false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
