package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.HashMap;
import java.util.Map;

/** 微信插件 */
public interface WeixinInterface extends PluginInterface {
	void login(Activity activity, String extra, PluginResultHandler handler);
	void sendWeixinMessage(int type, Map<String, Object> extra, PluginResultHandler handler);
	void sendWeixinMessage(HashMap<String, Object> extras, PluginResultHandler handler);
	void sendWeixinMessage(PluginResultHandler handler);
	boolean isWXAppInstalled();
	void getWeixinShareCount(PluginResultHandler handler);
	void getWXUserInfo(PluginResultHandler handler);
	void sendWXRedPackageMessage(int cent, int fee, PluginResultHandler handler);
}
