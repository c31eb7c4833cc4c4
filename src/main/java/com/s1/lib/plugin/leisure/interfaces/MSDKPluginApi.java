/*
 * Contract for the MSDK plugin: sending a QQ share message built as a Bundle, plus a listener type
 * for being woken by another app, given a platform id and a data map.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.Map;

/** 腾讯 MSDK 插件：QQ 分享与唤醒 */
public interface MSDKPluginApi extends PluginInterface {
	/**
	 * Share-message key names; this key has the same value, "msg_type", as
	 * WeixinInterface.KEY_MSG_TYPE.
	 */
	String KEY_MSG_TYPE = "msg_type";
	String KEY_MSG_TITLE = "msg_title";
	String KEY_MSG_SUMMARY = "msg_summary";
	String KEY_MSG_TARGETURL = "msg_target_url";
	String KEY_MSG_APPNAME = "msg_app_name";
	String KEY_MSG_IMGURL = "msg_img_url";
	String KEY_MSG_IMG = "msg_img";
	String KEY_MSG_IMGPATH = "msg_img_path";
	String KEY_MSG_TEMPLET = "msg_templet";

	/** 被其他应用唤醒时的回调 */
	interface WakeupListener {
		void onWakeup(int platformId, Map<String, Object> data);
	}

	void sendQQShareMessage(Activity activity, Bundle message, PluginResultHandler handler);
}
