/*
 * Contract for third-party login plugins: fetching and clearing a social-network token, a login
 * View for embedding, two login forms and logout.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.view.View;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.Map;

/** 第三方登录插件 */
public interface LoginInterface extends PluginInterface {
	void getSnsToken(Activity activity, String accountType, PluginResultHandler handler);
	View onCreateView(Activity activity, String israrl, PluginResultHandler handler);
	/**
	 * This overload picks the login way by int, takes an extras map and reports to a
	 * UserInterface.LoginListener; the one below takes a String and a PluginResultHandler instead.
	 */
	void login(Activity activity, int loginWay, Map<String, Object> extras, UserInterface.LoginListener handler);
	void login(Activity activity, String extra, PluginResultHandler handler);
	void logout(Activity activity);
	void clearSnsToken();

	// MSDK's services, which only the msdk plugin offers
	default void getVipFunctionOfPrivilege(PluginResultHandler handler) {
	}

	/**
	 * The default bodies here are all empty, so a plugin that does not override one never calls
	 * back on the handler passed in.
	 */
	default void getVipPurchaseOfPrivilege(PluginResultHandler handler) {
	}

	default void useVipPrivilege(String privilege, PluginResultHandler handler) {
	}

	default void showNoticeDialog(Activity activity, PluginResultHandler handler) {
	}

	default void showNetworkConnectDialog(Activity activity, PluginResultHandler handler) {
	}

	default void purchaseVip(Activity activity, int months, PluginResultHandler handler) {
	}
}
