/*
 * Describes one plugin offered to one app as a mutable row. It links appId and pluginId and
 * carries a tag, the int values forceUpdate, downType and isStart, and a start and end time. Its
 * getters and setters are plain and do no checking.
 */
package com.zennenex.plugin.model;

/** 某个应用可用的一个插件及其时段 */
public class AppPluginInfo {
	/**
	 * Every int and long field stays 0 until its setter is called.
	 */
	private int id;
	private int appId;
	private int pluginId;
	private String tag;
	private int forceUpdate;
	private int downType;
	private int isStart;
	/**
	 * The class does not check that startTime comes before endTime. Any pair of values is stored
	 * as given.
	 */
	private long startTime;
	private long endTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getPluginId() {
		return pluginId;
	}

	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	public int getIsStart() {
		return isStart;
	}

	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}


}
