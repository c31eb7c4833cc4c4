/*
 * Both getters return the stored references directly, so edits to the returned list change this
 * object.
 */
package com.dornero.android;

import java.util.List;

/** 一项成绩的好友排行：排在前面的好友与当前玩家 */
public class FriendAchievements {
    public List<SkynetFriendRank> leaders;
    public SkynetFriendRank user;

    public List<SkynetFriendRank> getAchievementLearder() {
        return leaders;
    }

    public SkynetFriendRank getUser() {
        return user;
    }
}
