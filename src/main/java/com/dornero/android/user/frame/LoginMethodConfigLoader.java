/*
 * Process-wide singleton: the first Context passed in builds the UserConfigManager, and later
 * calls reuse it whatever context they pass.
 */
package com.dornero.android.user.frame;

import android.content.Context;

import com.dornero.android.user.frame.bean.UserMethodConfig;

import java.util.ArrayList;
import java.util.List;

/** 已开启的登录方式，取自 skynet/user/user_config.xml */
final class LoginMethodConfigLoader {
	private static LoginMethodConfigLoader instance;
	private final UserConfigSource source;

	private LoginMethodConfigLoader(Context context) {
		source = new UserConfigManager(context);
	}

	/**
	 * synchronized so that two first calls made at the same time cannot build two instances.
	 */
	static synchronized LoginMethodConfigLoader getInstance(Context context) {
		if (instance == null) {
			instance = new LoginMethodConfigLoader(context);
		}
		return instance;
	}

	/**
	 * Returns a new filtered list on each call, kept in source order, with disabled methods
	 * dropped.
	 */
	List<UserMethodConfig> getLoginMethods() {
		List<UserMethodConfig> enabled = new ArrayList<UserMethodConfig>();
		for (UserMethodConfig method : source.getMethodList()) {
			if (method.enabled) {
				enabled.add(method);
			}
		}
		return enabled;
	}
}
