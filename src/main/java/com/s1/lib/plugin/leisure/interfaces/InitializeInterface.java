/*
 * Start-up contract on top of ConfigInterface: initialize takes the Activity, target app key, SDK
 * version, a handler and an update-check flag, and three update calls each take an extras map and
 * a handler.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ConfigInterface;

import java.util.Map;

/** SDK 初始化与版本更新；配置见 ConfigInterface */
public interface InitializeInterface extends ConfigInterface {
	void initialize(Activity activity, String targetAppKey, String sdkVersion, PluginResultHandler handler, boolean checkUpdate);
	void versionUpdate(Map<String, Object> extras, PluginResultHandler handler);
	void checkUpdate(Map<String, Object> extras, PluginResultHandler handler);
	void versionUpdateCheck(Map<String, Object> extras, PluginResultHandler handler);
}
