/*
 * Lazily created singleton that keeps one instance per plugin class name. loadPlugin creates the
 * instance and caches it; isInstalled only checks whether the class can be found.
 */
package com.ixlavik.lib.plugin;

import android.content.Context;

/** 支付插件：按配置中的插件名（类名）载入，同名插件只建一次 */
public final class PluginManager {
	private static PluginManager instance;
	private final java.util.Map<String, Object> plugins = new java.util.HashMap<String, Object>();

	public static synchronized PluginManager getInstance(Context context) {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	public synchronized Object loadPlugin(String name) {
		Object plugin = plugins.get(name);
		if (plugin == null) {
			try {
				// The class needs a no-argument constructor. A failure is not cached, so the next
				// call tries again.
				plugin = Class.forName(name).newInstance();
			} catch (Exception e) {
				throw new RuntimeException("payment plugin " + name + " can not be loaded", e);
			}
			plugins.put(name, plugin);
		}
		return plugin;
	}

	public boolean isInstalled(String name) {
		try {
			// Passing false means the class is found but not initialized.
			Class.forName(name, false, PluginManager.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
