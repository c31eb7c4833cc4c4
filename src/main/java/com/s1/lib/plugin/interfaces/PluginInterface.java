package com.s1.lib.plugin.interfaces;

/** PluginManager 中所有插件的共同类型 */
public interface PluginInterface {
}
