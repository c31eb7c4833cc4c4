/*
 * Holder that keeps a reference to one BackgroundTokenCallback in a final field.
 */
package com.dornero.android.user.frame;

/** 持有等待令牌的后台登录流程 */
final class TokenOwner {
	final BackgroundTokenCallback flow;

	TokenOwner(BackgroundTokenCallback flow) {
		this.flow = flow;
	}
}
