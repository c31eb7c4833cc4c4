package com.nordezo.listener;

import android.app.Activity;

/** What the video SDK tells the game */
public interface VideoAggregationEventListener {
    void onRequestSuccess();

    void onPlayFailed();

    void onVideoReady();

    void onAdClose(Activity activity, String blockId, boolean isComplete);
}
