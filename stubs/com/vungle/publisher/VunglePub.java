// Stand-in for the Vungle 3.3 publisher SDK (not on Maven Central): after init an ad is playable, and playing it
// ends fully watched.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private EventListener[] listeners = new EventListener[0];
    private boolean playable;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        playable = true;
        for (EventListener l : listeners) {
            l.onAdPlayableChanged(true);
        }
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
            l.onAdEnd(true);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
