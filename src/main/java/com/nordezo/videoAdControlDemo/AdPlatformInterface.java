package com.nordezo.videoAdControlDemo;

import android.app.Activity;

import com.nordezo.listener.VideoEventListener;

/** Loads a video of a platform for one of our blocks */
public interface AdPlatformInterface {
    void preload(Activity activity, String appkey, String thirdBlockId, String appSecret, String ourBlockId,
            VideoEventListener listener);
}
