/*
 * Contract for the activity plugin. Eleven of its methods report through a PluginResultHandler.
 * The two showActivityView overloads report to an ActivityCallback instead. isExistActivity and
 * the no-argument getActivityInfo answer directly, while onUserLogin, reportActivityScore and
 * errorReport have no result channel.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/** 活动插件 */
public interface ActivityInterface extends PluginInterface {
	void getActivityList(int type, PluginResultHandler handler);
	void getActivityListV2(int type, PluginResultHandler handler);
	void getActivityNotice(int activityId, Map<String, Object> extras, PluginResultHandler handler);
	void getActivityList(Map<String, String> extras, PluginResultHandler handler);
	void getActivityRewards(String version, PluginResultHandler handler);
	void showActivityView(Activity activity, int activityId, int topMargin, ActivityCallback callback);
	void showActivityView(Activity activity, int activityId, Map<String, Map<String, Object>> configMap, ActivityCallback callback);
	boolean isExistActivity();
	String getActivityInfo();
	void getActivityInfo(PluginResultHandler handler);
	void reportGameData(String key, Map<String, String> params, PluginResultHandler handler);
	void showRegistInfoView(Activity activity, PluginResultHandler handler);
	/**
	 * A notice with no handler, so the caller learns nothing about its outcome.
	 */
	void onUserLogin();
	void showRankView(Activity activity, PluginResultHandler handler);
	void reportActivityScore(float score, String activityId, boolean isUncheat);
	void register(String skynetFirstPartyId, String hash, PluginResultHandler handler);
	void errorReport(String message);
	void showOpenVipView(Activity activity, String extra, PluginResultHandler handler);
}
