/*
 * Notice plugin contract. Both calls deliver their result to a PluginResultHandler, and the second
 * selects by type with extra parameters.
 */
package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/** 公告 */
public interface NoticeInterface extends PluginInterface {
	void getNoticeContent(PluginResultHandler handler);
	void getNoticeData(int type, Map<String, Object> extras, PluginResultHandler handler);
}
