/*
 * Key and secret pair for SDK setup, fixed at construction; channelId starts as an empty string.
 */
package com.dornero.android;

/** 初始化 SDK 的参数：应用的 key 与 secret，可选的渠道 ID（为空时用配置 channel_id） */
public class SkynetSettings {
    private final String appKey;
    private final String appSecret;
    private String channelId = "";

    public SkynetSettings(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Returns the appKey given to the constructor.
     */
    public String getAppId() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannelId() {
        return channelId;
    }
}
