/*
 * Read-only view of the login-method settings: lookup by method id, the full method list, and the
 * parsed config object.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.UserMethodConfig;
import com.dornero.android.user.frame.bean.UserMethodsConfig;

import java.util.List;

/** 登录方式的配置 */
interface UserConfigSource {
	UserMethodConfig getMethodById(int methodId);

	List<UserMethodConfig> getMethodList();

	UserMethodsConfig getConfig();
}
