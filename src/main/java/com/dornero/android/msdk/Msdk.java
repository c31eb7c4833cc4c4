package com.dornero.android.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.dornero.android.Skynet;
import com.dornero.android.impl.SkynetPlugin;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.LedouPaymentInterface;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.NoticeInterface;
import com.s1.lib.plugin.leisure.interfaces.LoginAbstract;
import com.s1.lib.plugin.leisure.interfaces.MSDKPluginApi;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ sign-in through Tencent's MSDK (plugin id msdk): the MSDK account is exchanged at the SDK server
 * (account/sns_login) for a Skynet token, which the user plugin then signs in with. Also QQ sharing and the wake-up
 * listener, the notice dialog, which shows the game's notices, and the network dialog. The VIP services of MSDK are
 * not offered.
 */
public class Msdk extends LoginAbstract implements MSDKPluginApi {

	@Override
	protected void onInitialize(Context context) {
	}

	/** Registers the listener told when another app wakes the game up. */
	public static void setMsdkWakeupListener(final MSDKPluginApi.WakeupListener listener) {
		WGPlatform.setWakeupObserver(new WGPlatform.WakeupObserver() {
			@Override
			public void onWakeup(int platform, Map<String, Object> data) {
				listener.onWakeup(platform, data);
			}
		});
	}

	@Override
	public void login(Activity activity, int loginType, Map<String, Object> extras,
			final UserInterface.LoginListener listener) {
		signIn(loginType, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.CANCEL) {
					listener.onCancel();
				} else if (result.getStatus() == PluginResult.Status.ERROR) {
					listener.onError(result.getResult(), result.getMessage());
				} else {
					Map<String, Object> tokens = new HashMap<String, Object>();
					try {
						JSONObject token = new JSONObject(result.getMessage());
						tokens.put("token_key", token.getString("token_key"));
						tokens.put("token_secret", token.getString("token_secret"));
						listener.onComplete(tokens);
					} catch (JSONException e) {
						listener.onError(ServerError.PARSE_ERROR, e.getMessage());
					}
				}
			}
		});
	}

	/** QQ sign-in from the login dialog: OK carries the token (token_key, token_secret). */
	@Override
	public void login(Activity activity, String extra, PluginResultHandler handler) {
		signIn(1, handler);
	}

	/** Signs in with MSDK, then exchanges the account for a Skynet token: OK with its JSON, CANCEL, or ERROR. */
	public void signIn(final int platform, final PluginResultHandler handler) {
		WGPlatform.login(platform, SkynetCache.get().getNewUDID(), new WGPlatform.LoginObserver() {
			@Override
			public void onLoginResult(int flag, String openId, String accessToken) {
				if (flag == WGPlatform.FLAG_CANCELLED) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("platform", String.valueOf(platform));
				params.put("openid", openId);
				params.put("access_token_sns", accessToken);
				params.put("consumer_key", SkynetCache.get().getConsumerKey());
				RequestExecutor.request("POST", "account/sns_login", params, 0x1100, null, new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result.toString()));
					}

					@Override
					public void onError(ServerError error) {
						handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
					}
				});
			}
		});
	}

	@Override
	public void sendQQShareMessage(Activity activity, Bundle message, PluginResultHandler handler) {
		boolean templet = message.getInt(KEY_MSG_TYPE) == Skynet.QQShareMessage.SHARE_TO_QQ_TYPE_TEMPLET;
		boolean sent = templet ? WGPlatform.shareTemplateToQQ(message.getString(KEY_MSG_TEMPLET))
				: WGPlatform.shareToQQ(message.getString(KEY_MSG_TITLE), message.getString(KEY_MSG_SUMMARY),
						message.getString(KEY_MSG_TARGETURL));
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(sent ? PluginResult.Status.OK : PluginResult.Status.ERROR,
					sent ? "ok" : templet ? "a template id is needed" : "title and target url are needed"));
		}
	}

	@Override
	public void getVipFunctionOfPrivilege(PluginResultHandler handler) {
		askServer("account/vip_privileges", new HashMap<String, Object>(), handler);
	}

	@Override
	public void getVipPurchaseOfPrivilege(PluginResultHandler handler) {
		askServer("account/vip_plans", new HashMap<String, Object>(), handler);
	}

	@Override
	public void useVipPrivilege(String privilege, PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("privilege", privilege);
		askServer("POST", "account/vip_use", params, handler);
	}

	/** Shows the game's notices (from the notice plugin) in a dialog: OK when the player closes it, ERROR when none. */
	@Override
	public void showNoticeDialog(final Activity activity, final PluginResultHandler handler) {
		((NoticeInterface) PluginManager.getDefault(null).findPlugin("notice")).getNoticeContent(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() != PluginResult.Status.OK) {
					handler.onHandlePluginResult(result);
					return;
				}
				final StringBuilder text = new StringBuilder();
				try {
					JSONArray notices = new JSONArray(String.valueOf(result.getMessage()));
					for (int i = 0; i < notices.length(); i++) {
						text.append(notices.getJSONObject(i).optString("content")).append("\n\n");
					}
				} catch (JSONException e) {
					// not a notice list: no notice
				}
				if (text.length() == 0) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no notice"));
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(activity).setMessage(text.toString().trim()).setCancelable(false)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
									}
								}).show();
					}
				});
			}
		});
	}

	/** Tells the player the network is not connected: OK opens the network settings, Cancel answers CANCEL. */
	@Override
	public void showNetworkConnectDialog(final Activity activity, final PluginResultHandler handler) {
		final String message = SkynetPlugin.getInstance().getString("NETWORK_ERROR");
		post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
								handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
							}
						}).show();
			}
		});
	}

	@Override
	/** Buys the VIP plan of that many months, a product of the payment SDK (vip.N). */
	public void purchaseVip(Activity activity, int months, PluginResultHandler handler) {
		((LedouPaymentInterface) PluginManager.getDefault(null).findPlugin("pay_ledou")).purchaseProduct(activity,
				"vip." + months, handler);
	}
}
