/*
 * Maps fixed plugin names to class names and creates each plugin by reflection on its first
 * lookup, caching it by name. Some names share a class, such as activity and notice. Creation
 * prefers a static getInstance(), so such names can share one object, which findAllPlugins lists
 * once. A new plugin is initialised with SkynetCache's application context, so getDefault must
 * have received a context before plugins are looked up.
 */
package com.s1.lib.plugin;

import android.content.Context;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 插件表：按名字找到插件类，创建（有 getInstance() 时用它）并用应用上下文初始化一次 */
public final class PluginManager {

	private static final PluginManager DEFAULT = new PluginManager();

	/**
	 * LinkedHashMap keeps registration order, which findAllPlugins follows.
	 */
	private final Map<String, PluginEntry> entries = new LinkedHashMap<String, PluginEntry>();
	private final Map<String, PluginInterface> plugins = new HashMap<String, PluginInterface>();

	private PluginManager() {
		add("user", "com.dornero.android.user.frame.UserPlugin");
		add("activity", "com.dornero.android.activity.impl.ActivityPlugin");
		add("pay_ledou", "com.dornero.android.payment.ledou.LedouPaymentPlugin");
		add("norm", "com.dornero.android.game.GamePlugin");
		add("config", "com.dornero.android.impl.SkynetPlugin");
		add("zennenex", "com.dornero.android.zennenex.Zennenex");
		add("notice", "com.dornero.android.activity.impl.ActivityPlugin");
		add("game_service", "com.dornero.android.game.GamePlugin");
		add("base", "com.dornero.android.impl.SkynetPlugin");
		add("msdk", "com.dornero.android.msdk.Msdk");
		add("weixin", "com.dornero.android.weixin.Weixin");
	}

	private void add(String name, String mainClass) {
		entries.put(name, new PluginEntry(name, mainClass));
	}

	/** 第一次收到上下文时初始化 SkynetCache；之后的参数可为 null */
	public static PluginManager getDefault(Context context) {
		if (context != null && SkynetCache.get().getApplicationContext() == null) {
			SkynetCache.get().init(context);
		}
		return DEFAULT;
	}

	public PluginEntry findEntry(String name) {
		return entries.get(name);
	}

	/** 未知的名字或不在包中的类返回 null */
	public synchronized PluginInterface findPlugin(String name) {
		PluginInterface plugin = plugins.get(name);
		PluginEntry entry = entries.get(name);
		// A class that is not present yields null and is not cached, so each later lookup tries
		// Class.forName again.
		if (plugin == null && entry != null) {
			plugin = create(entry.mainClass);
			if (plugin != null) {
				plugins.put(name, plugin);
			}
		}
		return plugin;
	}

	/** 表中实现了 type 的全部插件，每个只出现一次 */
	public synchronized List<PluginInterface> findAllPlugins(Class<?> type) {
		List<PluginInterface> found = new ArrayList<PluginInterface>();
		for (String name : entries.keySet()) {
			PluginInterface plugin = findPlugin(name);
			// isInstance(null) is false, so absent plugins are skipped; contains compares with
			// equals, so a shared instance is added once.
			if (type.isInstance(plugin) && !found.contains(plugin)) {
				found.add(plugin);
			}
		}
		return found;
	}

	private static PluginInterface create(String className) {
		Class<?> cls;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
		try {
			Object plugin;
			try {
				Method getInstance = cls.getMethod("getInstance");
				// invoke(null) needs getInstance to be static; a public no-argument constructor is
				// the fallback.
				plugin = getInstance.invoke(null);
			} catch (NoSuchMethodException e) {
				plugin = cls.getConstructor().newInstance();
			}
			if (plugin instanceof Plugin) {
				((Plugin) plugin).initialize(SkynetCache.get().getApplicationContext());
			}
			return (PluginInterface) plugin;
		} catch (Exception e) {
			// Failures other than a missing class are wrapped in IllegalStateException, including
			// an object that is not a PluginInterface.
			throw new IllegalStateException("cannot create plugin " + className, e);
		}
	}
}
