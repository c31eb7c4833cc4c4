/*
 * Contract for a WeChat plugin: login and access tokens, user info, sending messages in several
 * forms, red-packet messages, share counts, and checks for the installed app and timeline support.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.HashMap;
import java.util.Map;

/** 微信插件 */
public interface WeixinInterface extends PluginInterface {
	String KEY_FIELD_TEXT = "text";
	String KEY_MSG_TITLE = "title";
	String KEY_MSG_DESCRIPTION = "description";
	/**
	 * Same value, "msg_type", as MSDKPluginApi.KEY_MSG_TYPE, but the title key here is "title"
	 * rather than "msg_title".
	 */
	String KEY_MSG_TYPE = "msg_type";
	String KEY_IS_USER_DEFAULT_MODULE = "is_user_default_module";
	String KEY_MSG_IMG = "img";
	String KEY_MSG_SHARETYPE = "share_type";
	/**
	 * Message-type codes: text is 1 and image is 2.
	 */
	int TYPE_TEXT = 1;
	int TYPE_IMAGE = 2;

	void sendMsgToWeixin(android.os.Bundle message, PluginResultHandler handler);
	boolean isWeixinTimelineSupported();
	void getWeixinLoginAccessToken(PluginResultHandler handler);
	void onPause(android.os.Bundle data, PluginResultHandler handler);
	void login(Activity activity, String extra, PluginResultHandler handler);
	/**
	 * Three sendWeixinMessage forms: an int type with a Map, a HashMap alone, or the handler
	 * alone.
	 */
	void sendWeixinMessage(int type, Map<String, Object> extra, PluginResultHandler handler);
	void sendWeixinMessage(HashMap<String, Object> extras, PluginResultHandler handler);
	void sendWeixinMessage(PluginResultHandler handler);
	boolean isWXAppInstalled();
	void getWeixinShareCount(PluginResultHandler handler);
	void getWXUserInfo(PluginResultHandler handler);
	void sendWXRedPackageMessage(int cent, int fee, PluginResultHandler handler);
}
