package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

/** 游戏插件的基类 */
public abstract class GameAbstract extends Plugin implements GameInterface {

	@Override
	public void showAchievements(Activity activity, String leaderboardId, PluginResultHandler handler) {
		unsupported(handler, "showAchievements");
	}

	@Override
	public void reportScore(float score, String imgPath, PluginResultHandler handler) {
		unsupported(handler, "reportScore");
	}

	@Override
	public void reportContactsScore(float score, String imgPath, PluginResultHandler handler) {
		unsupported(handler, "reportContactsScore");
	}
}
