package com.valretix.interstitialaggregationad.bean;

/** The SDK-wide config (the video SDK's bean) */
public class GlobalConfigBean extends com.nordezo.bean.GlobalConfigBean {
}
