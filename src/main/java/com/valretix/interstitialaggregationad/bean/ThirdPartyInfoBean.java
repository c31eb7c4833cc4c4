package com.valretix.interstitialaggregationad.bean;

import com.valretix.interstitialaggregationad.platform.BasePlatform;

/** One platform of a block: its keys and share; basePlatform is the loaded adapter, kept out of JSON */
public class ThirdPartyInfoBean {
    public String thirdPartyName;
    public String thirdPartyAppkey;
    public String thirdPartyBlockId;
    public String thirdPartyAppsecret;
    public String rate;
    public BasePlatform basePlatform;
}
