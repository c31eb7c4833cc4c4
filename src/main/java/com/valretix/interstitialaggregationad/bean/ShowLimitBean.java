package com.valretix.interstitialaggregationad.bean;

/** How often a block was shown on one day (the video SDK's bean) */
public class ShowLimitBean extends com.nordezo.bean.ShowLimitBean {
}
