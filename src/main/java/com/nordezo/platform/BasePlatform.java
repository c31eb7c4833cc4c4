/*
 * Base type each video network adapter extends. preload takes the platform's app key, block id and
 * secret, our block id and a listener for events. Readiness and status are looked up by our block
 * id, and show takes both ids.
 */
package com.nordezo.platform;

import android.app.Activity;

import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.AdPlatformInterface;

/** A video ad network adapter */
public abstract class BasePlatform implements AdPlatformInterface {
    public abstract boolean getCacheReady(Activity activity, String ourBlockId);

    public abstract int getStatusCode(String ourBlockId);

    @Override
    public abstract void preload(Activity activity, String appkey, String thirdBlockId, String appSecret, String ourBlockId,
            VideoEventListener listener);

    public abstract void show(Activity activity, String thirdBlockId, String ourBlockId);
}
