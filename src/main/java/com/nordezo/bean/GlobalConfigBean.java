package com.nordezo.bean;

/** The SDK-wide config: networks allowed, how long a config lives, when it came and for which app */
public class GlobalConfigBean {
    public String supportNetworkType;
    public String lifeCycle;
    public String timeStamp;
    public String appkey;
}
