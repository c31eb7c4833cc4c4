package com.dornero.android.user.frame.bean;

/** 社交登录得到的 open id 与会话 id */
public class SocialLoginId {
	public String openid;
	public String sessionid;
}
