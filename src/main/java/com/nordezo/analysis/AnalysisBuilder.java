/*
 * Builds the pipe-separated line the ad statistics endpoint receives and hands it to
 * NetworkExecute for posting. initAnalysisBuilder must run first: it fills a 19-entry list with
 * per-device segments, each but the last ending in '|', and a post is only built from a complete
 * list. At post time slots 4, 7, 13 and 17 are replaced by the block id, event type, third-party
 * SDK version and platform, and slot 12 by the current network. The single shared instance keeps
 * that list between calls.
 */
package com.nordezo.analysis;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nordezo.network.NetworkExecute;
import com.nordezo.lib.utils.ContextUtil;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.s1.lib.utils.UdidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据的拼接封装
 */
public class AnalysisBuilder {
    private static final String TAG = "VideoAd_AnalysisBuilder";
    private static AnalysisBuilder analysisBuilder;
    private String appVersion;
    private String sdkVersion;
    private String appKey;
    private String channelId;
    private String blockId;
    private String aggrType;
    private String eventType;
    private String clientId;
    private String uuid;
    private String imei;
    private String deviceBrand;
    private String deviceModel;
    private String operator;
    private String udid;
    private String androidId;
    private String os;
    private String thirdPartySdkVersion;
    private String platform;
    private String serverTime;
    /**
     * The 19 prebuilt segments in send order; null until initAnalysisBuilder runs.
     */
    private List<String> list = null;

    private AnalysisBuilder() {
    }

    public static synchronized AnalysisBuilder getInstance() {
        if (analysisBuilder == null) {
            analysisBuilder = new AnalysisBuilder();
        }

        return analysisBuilder;
    }

    /**
     * 初始化统计参数中固定的 19 个字段
     *
     * @param context
     * @param appKey
     * @param channelId
     */
    public void initAnalysisBuilder(Context context, String appKey, String channelId) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Clearing lets a repeat call rebuild the segments for a new app key or channel instead of
        // appending after the old ones.
        list.clear();

        // If any lookup throws, the list stops short of 19 entries, and generatePostParams then
        // returns the empty string, which executorAnalysisPost does not send.
        try {
            list.add(0, ContextUtil.getVersionName(context) + "|");
            list.add(1, VideoNordeZoPlatformConfiguration.AdPlatformSdkVersion + "|");
            list.add(2, appKey + "|");
            list.add(3, channelId + "|");
            list.add(4, "|");
            list.add(5, "|");
            list.add(6, ContextUtil.getUUID(context) + "|");
            list.add(7, "|");
            list.add(8, ContextUtil.getIMEI(context) + "|");
            list.add(9, "|");
            list.add(10, Build.BRAND + "|");
            list.add(11, Build.MODEL + "|");
            list.add(12, ContextUtil.getSimCardType(context) + "|");
            list.add(13, "|");
            list.add(14, UdidUtils.getUdid(context) + "|");
            list.add(15, "0|");
            list.add(16, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|");
            list.add(17, "|");
            list.add(18, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接并上报统计参数
     *
     * @param context
     * @param blockId              广告请求的blockId
     * @param eventType            postEventType
     * @param thirdPartySdkVersion 第三方平台 SDK 的版本
     * @param platform             第三方平台的名称
     */
    public void postEvent(Context context, String blockId, String eventType, String thirdPartySdkVersion, String platform) {
        String params = generatePostParams(context, blockId, eventType, thirdPartySdkVersion, platform);
        // With the null listener, the outcome is only logged inside NetworkExecute.
        NetworkExecute.getInstance().executorAnalysisPost(context, params, null);
    }

    /**
     * 拼接统计上报的参数
     *
     * @param context
     * @param blockId              广告请求的blockId
     * @param eventType            postEventType
     * @param thirdPartySdkVersion 第三方平台 SDK 的版本（第 14 段）
     * @param platform             第三方平台的名称（第 18 段）
     */
    private String generatePostParams(Context context, String blockId, String eventType, String thirdPartySdkVersion,
                                      String platform) {
        StringBuilder sb = new StringBuilder();
        // Without a full list, or with a null block id, the result is the empty string.
        if (list != null && list.size() == 19) {
            if (null == blockId) {
                return "";
            }

            sb.append(list.get(0));// 应用版本
            sb.append(list.get(1));    // sdk 版本
            sb.append(list.get(2));    // 自己的appKey
            sb.append(list.get(3));   // channelId
            sb.append(blockId + "|");
            sb.append(list.get(5));
            sb.append(list.get(6));    // UUID
            // String concatenation writes a null eventType, SDK version or platform as the text
            // null.
            sb.append(eventType + "|");  // eventType
            sb.append(list.get(8));
            sb.append(list.get(9));
            sb.append(list.get(10));
            sb.append(list.get(11));
            // The network segment is recomputed on every post: 5 on wifi, otherwise the SIM type,
            // so a device on mobile data with no recognised SIM sends -1.
            if ("wifi".equals(ContextUtil.getSimpleNetwork(context))) {
                sb.append("5|");
            } else {
                sb.append(ContextUtil.getSimCardType(context) + "|");
            }
            sb.append(thirdPartySdkVersion + "|");
            sb.append(list.get(14));
            sb.append(list.get(15));
            sb.append(list.get(16));
            sb.append(platform + "|");
            sb.append(list.get(18));
            return sb.toString();

        }
        return "";
    }

}
