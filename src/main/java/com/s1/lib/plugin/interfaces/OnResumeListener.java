/*
 * Callback for plugins that act when the game Activity resumes.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;

/** 游戏恢复时被通知的插件 */
public interface OnResumeListener extends PluginInterface {
	void onResume(Activity activity);
}
