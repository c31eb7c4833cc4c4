package com.valretix.interstitialaggregationad.bean;

import java.util.List;

/** One of our interstitial blocks: its share, daily show limit and platforms */
public class BlockConfigBean {
    public String blockId;
    public String blockIdName;
    public String rate;
    public String showLimit;
    public List<ThirdPartyInfoBean> configs;
}
