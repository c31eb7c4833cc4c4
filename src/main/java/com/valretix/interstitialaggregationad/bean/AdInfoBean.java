package com.valretix.interstitialaggregationad.bean;

/** A stored block with its platforms as JSON text */
public class AdInfoBean {
    public String blockId;
    public String blockIdName;
    public String rate;
    public String showLimit;
    public String configs;
    public String timeStamp;
}
