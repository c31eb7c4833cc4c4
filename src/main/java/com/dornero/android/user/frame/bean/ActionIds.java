/*
 * Constants-only holder. The private constructor keeps it from being instantiated.
 */
package com.dornero.android.user.frame.bean;

/** 用户插件上报给统计的动作 ID */
public final class ActionIds {
	/** 注册失败 */
	public static final int REGISTER_FAILED = 9010;

	private ActionIds() {
	}
}
