/*
 * Public-field bean for one player's profile, from id and nickname through to whether a password
 * is set.
 */
package com.dornero.android.user.frame.bean;

/** 玩家账号 */
public class Player {
	public String id;
	public String nickname;
	public String avatar_url;
	public String phone;
	public String current_device_udid;
	public boolean has_password;
}
