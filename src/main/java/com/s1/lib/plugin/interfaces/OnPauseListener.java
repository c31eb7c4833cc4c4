/*
 * Plugin contract for being told, with the Activity, that the game has paused.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;

/** 游戏暂停时被通知的插件 */
public interface OnPauseListener extends PluginInterface {
	void onPause(Activity activity);
}
