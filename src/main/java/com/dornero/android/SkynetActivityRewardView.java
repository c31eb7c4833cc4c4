/*
 * Reward list holder that turns itself into JSON with Gson.
 */
package com.dornero.android;

import com.google.gson.Gson;

import java.util.List;

/** 可领取的活动奖励：服务器 activity_v2/check_reward_get 的 result */
public class SkynetActivityRewardView {
    /** 一项奖励 */
    public static class Reward {
        public String mark;
        public String name;
        public int num;
    }

    public List<Reward> result;

    /**
     * Builds a new Gson each call; by default Gson leaves out null fields, such as an unset
     * result.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
