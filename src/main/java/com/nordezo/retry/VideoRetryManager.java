/*
 * Schedules up to three preload requests per ad platform and runs them on the main thread.
 * setPlatformParams stores the activity, keys, block ids and listener that every later request
 * reuses; without it the listener is null and each request returns without preloading.
 * generatePlatformRequest advances the platform's stage in mRetryStages and posts a message whose
 * what is the stage and whose obj is the block id. The main-looper handler then resolves the
 * platform through VideoAdControlSdk and calls its preload.
 */
package com.nordezo.retry;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordezo.listener.VideoEventListener;
import com.nordezo.videoAdControlDemo.AdPlatformInterface;
import com.nordezo.videoAdControlDemo.VideoAdControlSdk;

import java.util.HashMap;

public class VideoRetryManager {


    /**
     * Created once by getInstance and shared by every caller.
     */
    private static VideoRetryManager videoRetryManager = null;
    /**
     * Stage values stored in mRetryStages and reused as message what codes: 1 is the first
     * request, 2 the second, 3 the third.
     */
    private static final int PLATFORM       = 1;
    private static final int PLATFORM_AGAIN = 2;
    private static final int PLATFORM_THIRD = 3;
    private static final String TAG         = "VideoAd_VideoRetryManager";
    private        Activity                  mActivity;
    private        String                    mAppkey;
    private        String                    mOurBlockId;
    private        String                    mThirdPartyBlockId;
    private        String                    mAppSecret;
    private        VideoEventListener        mVideoEventListener;
    /**
     * Public and shared by all getInstance callers; no shown code removes entries, so a platform
     * that reaches stage 3 gets no more requests from this instance.
     */
    public         HashMap<AdPlatformInterface, Integer> mRetryStages = new HashMap<>();
    private        AdPlatformInterface                   adPlatformInterface;
    /**
     * Static and reassigned by every constructor call, so the most recently built instance owns
     * the handler.
     */
    private static Handler                               mHandler;

    public VideoRetryManager(){
        Handler();
    }

    private void Handler() {
        // Bound to the main looper, so preload runs on the UI thread whatever thread calls
        // generatePlatformRequest.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PLATFORM:
                        // msg.obj carries the block id set in generatePlatformRequest; the
                        // listener field is read when the message is handled, so a
                        // setPlatformParams call in between decides which listener is used.
                        executePlatformRequest(String.valueOf(msg.obj), mVideoEventListener);
                        // Removes every other queued message with this what code, including ones
                        // posted for other block ids.
                        mHandler.removeMessages(PLATFORM);
                        break;
                    case PLATFORM_AGAIN:
                        executePlatformRequest(String.valueOf(msg.obj), mVideoEventListener);
                        mHandler.removeMessages(PLATFORM_AGAIN);
                        break;
                    case PLATFORM_THIRD:
                        executePlatformRequest(String.valueOf(msg.obj), mVideoEventListener);
                        mHandler.removeMessages(PLATFORM_THIRD);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    // 开始请求广告的操作 重试的请求
    private void executePlatformRequest(String platformBlockId, VideoEventListener videoEventListener) {
        // The field is overwritten even when the lookup returns null.
        adPlatformInterface = VideoAdControlSdk.getPlatformInterface(platformBlockId);
        // An unknown block id or a missing listener ends the attempt silently, yet the stage in
        // mRetryStages has already advanced.
        if (adPlatformInterface == null || videoEventListener == null) {
            return;
        }
        // The stored mThirdPartyBlockId is passed here; platformBlockId only selects which
        // platform's preload runs.
        adPlatformInterface.preload(mActivity, mAppkey, mThirdPartyBlockId, mAppSecret, mOurBlockId, videoEventListener);
    }

    /**
     * 单例模式。
     *
     * @return：该类的单例
     */
    public static synchronized VideoRetryManager getInstance() {
        if (videoRetryManager == null) {
            videoRetryManager = new VideoRetryManager();
        }
        return videoRetryManager;
    }

    /**
     * 首次请求广告失败会进行第二次请求。
     */
    public void generatePlatformRequest(String platformBlockId) {
        // The counter is keyed on the platform of platformBlockId. The first call stores 1, the
        // second 2 and the third 3. Later calls for the same platform send nothing, so there are at
        // most three requests. An unknown block id counts under the null key.
        AdPlatformInterface platformInterface = VideoAdControlSdk.getPlatformInterface(platformBlockId);
        if (mRetryStages.containsKey(platformInterface)) {
            if (mRetryStages.get(platformInterface) == PLATFORM) {
                mRetryStages.put(platformInterface, PLATFORM_AGAIN);
                Message platformAgain = new Message();
                platformAgain.what = PLATFORM_AGAIN;
                platformAgain.obj = platformBlockId;
                mHandler.sendMessage(platformAgain);
            } else if (mRetryStages.get(platformInterface) == PLATFORM_AGAIN) {
                mRetryStages.put(platformInterface, PLATFORM_THIRD);
                Message platformAgain = new Message();
                platformAgain.what = PLATFORM_THIRD;
                platformAgain.obj = platformBlockId;
                mHandler.sendMessage(platformAgain);
            }
        } else {
            mRetryStages.put(platformInterface, PLATFORM);
            Message platform = new Message();
            platform.what = PLATFORM;
            platform.obj = platformBlockId;
            mHandler.sendMessage(platform);
        }
    }

    /**
     * Overwrites the shared request parameters; messages already queued but not yet handled will
     * use these new values.
     */
    public void setPlatformParams(Activity activity, String appkey, String ourBlockId, String platformBlockId, String appSecret, VideoEventListener videoEventListener){
        mActivity           = activity;
        mAppkey             = appkey;
        mOurBlockId         = ourBlockId;
        mThirdPartyBlockId  = platformBlockId;
        mAppSecret          = appSecret;
        mVideoEventListener = videoEventListener;
    }
}
