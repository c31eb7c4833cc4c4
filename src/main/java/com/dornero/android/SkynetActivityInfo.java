/*
 * Plain data holder; SkynetActivityView keeps a list of these as result.
 */
package com.dornero.android;

/** 当前的推广活动 */
public class SkynetActivityInfo {
    public String activity_id;
    public String name;
    public String content;
    public String phone_number;
    public String leaderboard_url;
    public int update_info;
}
