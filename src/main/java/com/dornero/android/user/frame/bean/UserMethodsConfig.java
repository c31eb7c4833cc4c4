/*
 * Bean holding a default flag and the method list. The list starts empty rather than null.
 */
package com.dornero.android.user.frame.bean;

import java.util.ArrayList;
import java.util.List;

/** user_config.xml：默认标志与全部登录方式 */
public class UserMethodsConfig {
	public int defaultFlag;
	public List<UserMethodConfig> methods = new ArrayList<UserMethodConfig>();
}
