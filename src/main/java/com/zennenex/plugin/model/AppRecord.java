/*
 * Holds one app registered on this device as an immutable record. Every field is set once in the
 * constructor.
 */
package com.zennenex.plugin.model;

/** 本机上登记过的一个应用 */
public class AppRecord {
	private final int rowId;
	/**
	 * appId is a String here, while AppPluginInfo holds appId as an int.
	 */
	private final String appId;
	private final String packageName;
	private final long createTime;
	private final String version;
	private final String channel;
	/**
	 * Like rowId, it is stored by the constructor but has no getter.
	 */
	private final long userNew;

	public AppRecord(int rowId, String appId, String packageName, long createTime, String version, String channel,
			long userNew) {
		this.rowId = rowId;
		this.appId = appId;
		this.packageName = packageName;
		this.createTime = createTime;
		this.version = version;
		this.channel = channel;
		this.userNew = userNew;
	}

	public String getAppId() {
		return appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getVersion() {
		return version;
	}

	public String getChannel() {
		return channel;
	}
}
