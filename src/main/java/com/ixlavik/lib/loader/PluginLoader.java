/*
 * Singleton that ignores the context. getPackage returns null for every name, so callers fall back
 * to the game's own resources.
 */
package com.ixlavik.lib.loader;

import android.content.Context;

/** 随支付插件单独发布的包（外部 apk）的资源；本游戏的支付插件都在游戏包内，没有这样的包 */
public final class PluginLoader {
	private static final PluginLoader INSTANCE = new PluginLoader();

	public static PluginLoader getInstance(Context context) {
		return INSTANCE;
	}

	/** 插件包的资源；插件在游戏包内时为 null，用游戏自己的资源 */
	public PluginPackage getPackage(String name) {
		return null;
	}
}
