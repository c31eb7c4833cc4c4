/*
 * Plugin contract with a single call that receives a handler in place of an Activity.
 */
package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

/** 记录当前 Activity（取自 handler 的上下文） */
public interface BaseInterface extends PluginInterface {
	void setCurrentActivity(PluginResultHandler handler);
}
