package com.ixlavik.android;

/** The game's keys for the payment SDK. */
public class IxlavikSettings {
	final String appId;
	final String appKey;
	final String appSecret;

	public IxlavikSettings(String appId, String appKey, String appSecret) {
		this.appId = appId;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}
}
