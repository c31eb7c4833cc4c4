package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/** 用户插件的基类：本包的服务器不提供的社交与 VIP 功能答复 ERROR */
public abstract class UserAbstract extends Plugin implements UserInterface {

	@Override
	public void getVipInfo(PluginResultHandler handler) {
		unsupported(handler, "getVipInfo");
	}

	@Override
	public void getAllPrivilege(PluginResultHandler handler) {
		unsupported(handler, "getAllPrivilege");
	}

	@Override
	public void getFriendAchievements(String achievementId, int cursor, int size, boolean refresh,
			PluginResultHandler handler) {
		unsupported(handler, "getFriendAchievements");
	}

	@Override
	public void inviteFriend(Context context, Bundle data, PluginResultHandler handler) {
		unsupported(handler, "inviteFriend");
	}

	@Override
	public void getInviteMsgTemplate(String type, String extra, PluginResultHandler handler) {
		unsupported(handler, "getInviteMsgTemplate");
	}

	@Override
	public void getSinaFriends(Activity activity, int page, PluginResultHandler handler) {
		unsupported(handler, "getSinaFriends");
	}

	@Override
	public void getSinaBilateral(Activity activity, int page, PluginResultHandler handler) {
		unsupported(handler, "getSinaBilateral");
	}

	@Override
	public void getSinaFollowers(Activity activity, int page, PluginResultHandler handler) {
		unsupported(handler, "getSinaFollowers");
	}

	@Override
	public void postSnsMessage(Activity activity, int type, String message, byte[] image, String[] ids,
			String[] names, PluginResultHandler handler) {
		unsupported(handler, "postSnsMessage");
	}

	@Override
	public void clearSnsToken(int type) {
		Log.w("UserAbstract", "clearSnsToken is not supported");
	}

	@Override
	public void getWeiXinMessageTemplate(int type, Map<String, Object> extras, PluginResultHandler handler) {
		unsupported(handler, "getWeiXinMessageTemplate");
	}

	@Override
	public void checkMsdkLogin(PluginResultHandler handler) {
		unsupported(handler, "checkMsdkLogin");
	}

	@Override
	public void showBindPhoneView(Activity activity, boolean force, PluginResultHandler handler) {
		unsupported(handler, "showBindPhoneView");
	}

	@Override
	public void getEverydayGiven(PluginResultHandler handler) {
		unsupported(handler, "getEverydayGiven");
	}

	@Override
	public void getOpenGiven(PluginResultHandler handler) {
		unsupported(handler, "getOpenGiven");
	}

	@Override
	public void getUpgradeGiven(PluginResultHandler handler) {
		unsupported(handler, "getUpgradeGiven");
	}

	@Override
	public void enterForum(Context context) {
		Log.w("UserAbstract", "enterForum is not supported");
	}

	@Override
	public void searchNearby(Map<String, Object> extras, PluginResultHandler handler) {
		unsupported(handler, "searchNearby");
	}

	@Override
	public void geoData(Map<String, Object> extras, PluginResultHandler handler) {
		unsupported(handler, "geoData");
	}
}
