/*
 * Callback for plugins that act once SDK start-up is done, given the Activity.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.interfaces.PluginInterface;

/** SDK 初始化后被通知的插件 */
public interface OnAppInitListener extends PluginInterface {
	void onAppInit(Activity activity);
}
