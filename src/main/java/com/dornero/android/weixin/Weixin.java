package com.dornero.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.dornero.android.Skynet;
import com.dornero.android.msdk.Msdk;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.LoginInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinAbstract;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * WeChat through Tencent's MSDK (plugin id weixin): shares to friends or the timeline answer "ok" or "cancel", sign-in
 * and the player's WeChat id, and red-packet shares, which it counts. The player signs in to the game with the WeChat
 * account as the msdk plugin signs in with QQ.
 */
public class Weixin extends WeixinAbstract implements LoginInterface {
	private static final String WX_PKG_NAME = "com.tencent.mm";
	private static final String KEY_RED_PACKAGE_SHARES = "red_package_shares";

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			getApplicationContext().getPackageManager().getApplicationInfo(WX_PKG_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isWeixinTimelineSupported() {
		return isWXAppInstalled();
	}

	/** Shares the message; OK with "ok" or "cancel", ERROR when WeChat is not installed. */
	@Override
	public void sendMsgToWeixin(Bundle message, PluginResultHandler handler) {
		if (installed(handler)) {
			boolean sent = WGPlatform.shareToWeixin(message.getString(KEY_MSG_TITLE),
					message.getString(KEY_MSG_DESCRIPTION),
					message.getInt(KEY_MSG_SHARETYPE) == Skynet.WeixinMessage.SHARE_TYPE_TIMELINE) == WGPlatform.FLAG_SUCCESS;
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, sent ? "ok" : "cancel"));
		}
	}

	/** Whether WeChat is installed; when not, the handler hears ERROR. */
	private boolean installed(PluginResultHandler handler) {
		if (!isWXAppInstalled()) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "WeChat is not installed"));
			return false;
		}
		return true;
	}

	/** OK with the signed-in WeChat player: a Bundle of "result" ("ok" or "cancel"), "open_id" and "access_token". */
	@Override
	public void getWeixinLoginAccessToken(final PluginResultHandler handler) {
		WGPlatform.login(Skynet.LOGIN_TYPE_WEIXIN, SkynetCache.get().getNewUDID(), new WGPlatform.LoginObserver() {
			@Override
			public void onLoginResult(int flag, String openId, String accessToken) {
				Bundle info = new Bundle();
				info.putString("result", flag == WGPlatform.FLAG_CANCELLED ? "cancel" : "ok");
				info.putString("open_id", openId);
				info.putString("access_token", accessToken);
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, info));
			}
		});
	}

	private static Msdk msdk() {
		return (Msdk) PluginManager.getDefault(null).findPlugin("msdk");
	}

	@Override
	public void login(Activity activity, int loginWay, Map<String, Object> extras, UserInterface.LoginListener listener) {
		msdk().login(activity, Skynet.LOGIN_TYPE_WEIXIN, extras, listener);
	}

	/** WeChat sign-in from the login dialog: OK carries the token (token_key, token_secret). */
	@Override
	public void login(Activity activity, String extra, PluginResultHandler handler) {
		msdk().signIn(Skynet.LOGIN_TYPE_WEIXIN, handler);
	}

	@Override
	public void getSnsToken(Activity activity, String accountType, PluginResultHandler handler) {
	}

	@Override
	public View onCreateView(Activity activity, String israrl, PluginResultHandler handler) {
		return null;
	}

	@Override
	public void logout(Activity activity) {
	}

	@Override
	public void clearSnsToken() {
	}

	/** The signed-in WeChat player: OK with {"open_id", "access_token"}, CANCEL when the player cancels. */
	private void signIn(final PluginResultHandler handler) {
		WGPlatform.login(Skynet.LOGIN_TYPE_WEIXIN, SkynetCache.get().getNewUDID(), new WGPlatform.LoginObserver() {
			@Override
			public void onLoginResult(int flag, String openId, String accessToken) {
				if (flag == WGPlatform.FLAG_CANCELLED) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
					return;
				}
				try {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
							new JSONObject().put("open_id", openId).put("access_token", accessToken).toString()));
				} catch (JSONException e) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
				}
			}
		});
	}

	@Override
	public void getWXUserInfo(PluginResultHandler handler) {
		signIn(handler);
	}

	/** Shares a red packet of {@code cent} fen, {@code fee} left, to WeChat friends; each share sent is counted. */
	@Override
	public void sendWXRedPackageMessage(int cent, int fee, PluginResultHandler handler) {
		if (!installed(handler)) {
			return;
		}
		if (WGPlatform.shareToWeixin("red packet", cent + "/" + fee, false) != WGPlatform.FLAG_SUCCESS) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
			return;
		}
		SharedPreferences prefs = prefs();
		prefs.edit().putInt(KEY_RED_PACKAGE_SHARES, prefs.getInt(KEY_RED_PACKAGE_SHARES, 0) + 1).apply();
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "ok"));
	}

	/** OK with the number of red-packet shares sent. */
	@Override
	public void getWeixinShareCount(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
				String.valueOf(prefs().getInt(KEY_RED_PACKAGE_SHARES, 0))));
	}

	private SharedPreferences prefs() {
		return getApplicationContext().getSharedPreferences("weixin", Context.MODE_PRIVATE);
	}

	/** The game is paused: nothing of WeChat's is pending. */
	@Override
	public void onPause(Bundle data, PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "ok"));
	}
}
