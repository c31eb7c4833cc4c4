/*
 * The field names are the JSON keys, because NotifyUpdateAvailable serializes this bean with Gson
 * by field name, so renaming a field changes what the handler receives.
 */
package com.dornero.android.impl.bean;

/** version/checkupdate 的应答：服务器上的版本、下载地址与提示规则 */
public class UpdateInfo {
	public boolean is_latest;
	public boolean is_force;
	public boolean is_install;
	public boolean limit_day_tip_update_times;
	public boolean update_tip_wifi;
	public boolean update_tip_2g;
	public boolean update_tip_3g;
	public int day_tip_times;
	public String version;
	public String url;
	/** 更新说明 */
	public String description;
}
