package com.nordezo.bean;

import com.nordezo.platform.BasePlatform;

/** One platform of a block: its keys and share; basePlatform is the loaded adapter, kept out of JSON */
public class ThirdPartyVideoPlatformInfoBean {
    public String thirdPartyName;
    public String thirdPartyAppkey;
    public String thirdPartyBlockId;
    public String thirdPartyAppsecret;
    public String rate;
    public BasePlatform basePlatform;
}
