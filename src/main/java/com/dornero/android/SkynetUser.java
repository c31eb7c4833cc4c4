/*
 * Plain holder with four public strings, filled by whoever creates it.
 */
package com.dornero.android;

/** 已登录的 Skynet 用户 */
public class SkynetUser {
    public String userID;
    public String username;
    public String openID;
    public String avatarUrl;
}
