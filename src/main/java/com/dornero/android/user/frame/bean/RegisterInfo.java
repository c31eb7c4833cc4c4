/*
 * Two-field bean that the login and register callbacks read after each token response.
 */
package com.dornero.android.user.frame.bean;

/** 注册或登录得到的用户令牌 */
public class RegisterInfo {
	public String token_key;
	public String token_secret;
}
