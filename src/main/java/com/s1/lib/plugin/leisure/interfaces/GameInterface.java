/*
 * Contract for a game plugin's shared features: guide, about, feedback and more-games screens, the
 * exit prompt, saving and fetching game data, achievements, score reporting and app download. The
 * boolean queries answer directly. Methods that take a PluginResultHandler report their outcome
 * through it, and onPause and onResume let the host forward the Activity lifecycle.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

/** 游戏通用功能：更多游戏、关于、帮助、反馈、退出、云存档 */
public interface GameInterface extends PluginInterface {
	void downloadGameData(String mark, PluginResultHandler handler);
	boolean isMoreGameEnabled();
	boolean isOperaterVersion();
	boolean isSoundEnabled();
	void showGuidePage();
	void showAboutPage();
	void showFeedbackPage();
	void onPause(Activity activity);
	void onResume(Activity activity);
	void showMoreGames();
	void showExit(Activity activity, PluginResultHandler handler);
	void postFeedback(String email, String content, PluginResultHandler handler);
	void saveGameData(String name, byte[] content, PluginResultHandler handler);
	void download(Activity activity, String url, String title, String packageName, String extra);
	void showAchievements(Activity activity, String leaderboardId, PluginResultHandler handler);
	void reportScore(float score, String imgPath, PluginResultHandler handler);
	void reportContactsScore(float score, String imgPath, PluginResultHandler handler);
}
