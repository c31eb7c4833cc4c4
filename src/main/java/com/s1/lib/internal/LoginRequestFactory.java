/*
 * Static factory that wraps the login type in a new LoginRequestBuilder, whose execute sends the
 * login.
 */
package com.s1.lib.internal;

import android.content.Context;

/** 账号登录请求的工厂 */
public final class LoginRequestFactory {

	private LoginRequestFactory() {
	}

	/** type 0：账号与密码登录 */
	public static LoginRequestBuilder create(Context context, int type) {
		return new LoginRequestBuilder(type);
	}
}
