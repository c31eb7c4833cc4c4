/*
 * Implements the platform contract as a stub. preload only probes for a class by name and logs its
 * arguments, show only logs, getCacheReady returns a flag set false in the constructor, and
 * getStatusCode returns a static value left at INIT.
 */
package com.nordezo.platform;

import android.app.Activity;
import android.util.Log;

import com.nordezo.listener.VideoEventListener;
import com.nordezo.retry.VideoRetryManager;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;

public class PingCoo extends BasePlatform {

    /**
     * Assigned only in the constructor, so getCacheReady always returns false.
     */
    private boolean isCacheReady;
    private static final String TAG = "Pingcoo";
    private String mAppkey = "";
    private String mAppSecret = "";
    private VideoRetryManager videoRetryManager;
    private boolean isInitFirst = true;//是否第一次sdk初始化

    public PingCoo() {
        isCacheReady = false;
        videoRetryManager = VideoRetryManager.getInstance();
    }


    private VideoEventListener mVideoEventListener;


    @Override
    public boolean getCacheReady(Activity mActivity, String blockId) {

        Log.v(TAG, "PingCoo getCacheReady");

        return isCacheReady;

    }

    /**
     * Private, static and never reassigned in this class, so every call reports STATUS_CODE_INIT.
     */
    private static int statusCode = VideoNordeZoPlatformConfiguration.STATUS_CODE_INIT;

    @Override
    public int getStatusCode(String blockId) {

        return statusCode;
    }

    @Override
    public void preload(final Activity mActivity, final String appkey, final String mBlockId, String appSecret, String mOurBlockId, final VideoEventListener mVideoEventListener2) {


        try {
            // A failed lookup is printed, but preload still goes on to log; nothing else depends
            // on the result.
            Class<?> mClass = Class.forName("com.pc.android.video.api.PingcooVideo");
            if (mClass == null) {
                Log.v(TAG, "Pingcoo is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v(TAG, "Pingcoo preload: " + mActivity + " " + appkey + " " + mBlockId + " " + appSecret);

    }

    @Override
    public void show(final Activity mActivity, final String mBlockId, final String ourBlockId) {

        Log.v(TAG, "PingCoo show: " + mBlockId + " " + ourBlockId);

    }


}
