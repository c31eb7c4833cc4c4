/*
 * Callback for plugins that act when the game exits, given its Activity.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.interfaces.PluginInterface;

/** 游戏退出时被通知的插件 */
public interface OnAppExitListener extends PluginInterface {
	void onAppExit(Activity activity);
}
