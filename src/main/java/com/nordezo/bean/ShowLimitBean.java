package com.nordezo.bean;

/** How often a block was shown on one day */
public class ShowLimitBean {
    public String blockId;
    public String impression;
    public String year;
    public String month;
    public String day;
}
