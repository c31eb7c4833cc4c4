/*
 * Holds one app's plugin configuration as a mutable row: the app id as a String, a row id, an
 * isStart int, two cycle values, a tag and a version. Each value is set and read through plain
 * accessors without checks.
 */
package com.zennenex.plugin.model;

/** 某个应用的插件配置：是否开启与刷新周期 */
public class ConfigInfo {
	private String appId;
	private int rowId;
	/**
	 * configCycle and pluginCycle are plain ints, and this class gives them no unit or range.
	 */
	private int configCycle;
	/**
	 * isStart is a raw int, and the class accepts any value.
	 */
	private int isStart;
	private int pluginCycle;
	private int tag;
	private int version;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getConfigCycle() {
		return configCycle;
	}

	public void setConfigCycle(int configCycle) {
		this.configCycle = configCycle;
	}

	public int getIsStart() {
		return isStart;
	}

	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}

	public int getPluginCycle() {
		return pluginCycle;
	}

	public void setPluginCycle(int pluginCycle) {
		this.pluginCycle = pluginCycle;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}


}
