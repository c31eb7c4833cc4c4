/*
 * Callbacks a platform adapter makes about one of our blocks' videos: readiness, start, click,
 * reward, finish, failures and a repeat preload. Each carries the activity and our own block id
 * rather than the platform's.
 */
package com.nordezo.listener;

import android.app.Activity;

/** What a video platform reports about one of our blocks */
public interface VideoEventListener {
    void onVideoReady(Activity activity, String blockId);

    void onVideoStarted(Activity activity, String blockId);

    void onVideoFinished(Activity activity, String blockId, boolean isReward);

    void onVideoClick(Activity activity, String blockId);

    void onPlayFailed(Activity activity, String blockId);

    void onVideoReward(Activity activity, String blockId);

    void onVideoPreloadAgain(Activity activity, String blockId);

    void onVideoFailed(Activity activity, String blockId);
}
