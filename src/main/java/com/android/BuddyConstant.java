/*
 * Two parallel tables pair six in-app product identifiers with integer amounts, matched by array
 * index.
 */
package com.android;

/**
 * 游戏中的allid
 */
public class BuddyConstant {

    //游戏具体的价格
    public static final String[] PayCodes = {
            "com.talvetro.runner.iap.gems.l",
            "com.talvetro.runner.iap.gems.m",
            "com.talvetro.runner.iap.gems.s",
            "com.talvetro.runner.iap.gems.xxs",
            "com.talvetro.runner.iap.gems.xxxs",
            "com.talvetro.runner.iap.dblc.m"
    };
    /**
     * PayMounts[i] belongs to PayCodes[i], so adding or reordering a product means editing both
     * arrays at the same position.
     */
    public static final int[] PayMounts = {400,175,75,25,10,999};
}
