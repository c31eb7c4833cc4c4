package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.Map;

/** SDK 初始化、版本更新与配置 */
public interface InitializeInterface extends PluginInterface {
	void initialize(Activity activity, String targetAppKey, String sdkVersion, PluginResultHandler handler, boolean checkUpdate);
	void versionUpdate(Map<String, Object> extras, PluginResultHandler handler);
	void checkUpdate(Map<String, Object> extras, PluginResultHandler handler);
	void versionUpdateCheck(Map<String, Object> extras, PluginResultHandler handler);
	void getGameConfig(int version, Map<String, String> extras, PluginResultHandler handler);
	void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler);
	void getChargePointConfigInfos(Map<String, String> extras, PluginResultHandler handler);
}
