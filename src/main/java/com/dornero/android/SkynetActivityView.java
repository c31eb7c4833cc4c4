/*
 * Holds the activity list and turns it, with any subclass fields, into JSON through Gson.
 */
package com.dornero.android;

import com.google.gson.Gson;

import java.util.List;

/** 活动列表：服务器 activity_v2/list 的 result */
public class SkynetActivityView {
    public List<SkynetActivityInfo> result;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
