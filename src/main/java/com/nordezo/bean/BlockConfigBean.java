package com.nordezo.bean;

import java.util.List;

/** One of our video blocks: its share, daily show limit and platforms */
public class BlockConfigBean {
    public String blockId;
    public String blockIdName;
    public String rate;
    public String showLimit;
    public List<ThirdPartyVideoPlatformInfoBean> configs;
}
