/*
 * Plugin contract for charge-point and game configuration; each call reports through a
 * PluginResultHandler instead of returning a value.
 */
package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/** 计费点与游戏配置 */
public interface ConfigInterface extends PluginInterface {
	void getChargePointConfigInfos(Map<String, String> extras, PluginResultHandler handler);
	void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler);
	void getGameConfig(int version, Map<String, String> extras, PluginResultHandler handler);
}
