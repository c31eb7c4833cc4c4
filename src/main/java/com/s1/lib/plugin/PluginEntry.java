/*
 * Immutable pair of a name and a class name; the package-private constructor keeps creation inside
 * this package.
 */
package com.s1.lib.plugin;

/** 插件表中的一项：插件名与其主类 */
public final class PluginEntry {
	public final String name;
	public final String mainClass;

	PluginEntry(String name, String mainClass) {
		this.name = name;
		this.mainClass = mainClass;
	}
}
