/*
 * Public-field bean for one login method. LoginDialog uses its pluginName, iconNormal and
 * description to build an icon button.
 */
package com.dornero.android.user.frame.bean;

/** user_config.xml 中的一种登录方式 */
public class UserMethodConfig {
	public int methodId;
	public int flag;
	public int loginWayIndex;
	public String pluginName;
	public String description;
	public String version;
	public String resourcePath;
	public String iconNormal;
	public String iconOnClick;
	public boolean enabled;
}
