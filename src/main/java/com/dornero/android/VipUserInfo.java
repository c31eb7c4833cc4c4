package com.dornero.android;

/** 玩家的 VIP 信息 */
public class VipUserInfo {
    public boolean state;
    public int level;
    public String expire_time;

    /** 是否为 VIP */
    public boolean getState() {
        return state;
    }
}
