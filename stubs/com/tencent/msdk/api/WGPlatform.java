// Stand-in for Tencent's MSDK sign-in and sharing service (QQ and WeChat accounts), which is not rebuilt: the player on
// this device signs in as an account named after the device and platform, sharing always reaches the friend (the QQ
// shares that reached one are kept), and a wake-up from another app is delivered to the registered observer. A test may make the player cancel the next sign-in
// or WeChat share.
package com.tencent.msdk.api;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WGPlatform {

    /** Sign-in result: flag 0 signed in, 1 cancelled by the player. */
    public interface LoginObserver {
        void onLoginResult(int flag, String openId, String accessToken);
    }

    /** A wake-up of the game from another app. */
    public interface WakeupObserver {
        void onWakeup(int platform, Map<String, Object> data);
    }

    public static final int FLAG_SUCCESS = 0;
    public static final int FLAG_CANCELLED = 1;

    private static volatile boolean cancelNext;
    private static WakeupObserver wakeupObserver;
    private static final List<String> qqShares = new CopyOnWriteArrayList<>();

    private WGPlatform() {
    }

    /** The next sign-in or WeChat share is cancelled by the player. */
    public static void cancelNextLogin() {
        cancelNext = true;
    }

    public static void login(int platform, String deviceId, LoginObserver observer) {
        if (cancelNext) {
            cancelNext = false;
            observer.onLoginResult(FLAG_CANCELLED, null, null);
        } else {
            observer.onLoginResult(FLAG_SUCCESS, platform + "-" + deviceId, UUID.randomUUID().toString());
        }
    }

    public static void setWakeupObserver(WakeupObserver observer) {
        wakeupObserver = observer;
    }

    /** Another app wakes the game up with this data. */
    public static void wakeup(int platform, Map<String, Object> data) {
        if (wakeupObserver != null) {
            wakeupObserver.onWakeup(platform, data);
        }
    }

    /** Shares to a QQ friend; true when the message was sent. */
    public static boolean shareToQQ(String title, String summary, String targetUrl) {
        return title != null && targetUrl != null && qqShares.add(title + "|" + summary + "|" + targetUrl);
    }

    /** Shares the game's message template of that id to a QQ friend; true when it was sent. */
    public static boolean shareTemplateToQQ(String templateId) {
        return templateId != null && !templateId.isEmpty() && qqShares.add("template:" + templateId);
    }

    /** The QQ shares sent, as "title|summary|url" or "template:id". */
    public static List<String> qqShares() {
        return qqShares;
    }

    /** Shares to WeChat friends or the timeline: FLAG_SUCCESS, or FLAG_CANCELLED when the player cancels. */
    public static int shareToWeixin(String title, String description, boolean timeline) {
        if (cancelNext) {
            cancelNext = false;
            return FLAG_CANCELLED;
        }
        return FLAG_SUCCESS;
    }
}
