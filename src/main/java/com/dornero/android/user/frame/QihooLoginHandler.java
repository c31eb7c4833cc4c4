/*
 * Adds nothing to PluginLoginHandler and exists as a distinct type for this login path.
 */
package com.dornero.android.user.frame;

/** 360 登录：第三方登录插件的结果 */
final class QihooLoginHandler extends PluginLoginHandler {
	QihooLoginHandler(UserPlugin plugin) {
		super(plugin);
	}
}
