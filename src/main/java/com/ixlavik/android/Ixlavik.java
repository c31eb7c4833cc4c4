/*
 * Static entry points for the game, backed by the PaymentPlugin instance and IxlavikCache.
 * initialize is where PaymentPlugin.init runs; the other calls reach the plugin through
 * getInstance. setAccountInfo stores the player's token, which createOrder checks before it sends
 * anything. Most server queries go through the private request helper, which turns the answer or
 * the ServerError into text for a PaymentListener. Dialogs are built inside runOnUiThread. Product
 * lookups use findItemByIdentifier, and an unknown identifier counts as failure or false.
 */
package com.ixlavik.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.ixlavik.android.frame.OrderCreator;
import com.ixlavik.android.frame.PaymentPlugin;
import com.ixlavik.android.frame.PendingOrders;
import com.ixlavik.android.frame.ThirdPartManager;
import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.NetworkUtil;
import com.s1.lib.internal.SkynetCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment SDK's facade: start-up, the signed-in account, purchases and server orders, givens, redeem codes,
 * third-pay agreements and the exit dialog. Answers that come from the payment server arrive on the main thread.
 */
public final class Ixlavik {
	/**
	 * Log tag used when a payment method fails to register.
	 */
	private static final String TAG = "Ixlavik";

	/**
	 * initialize as shown calls onInitSucceeded and never onInitFailed.
	 */
	public interface InitCallback {
		void onInitSucceeded();

		void onInitFailed(String message);
	}

	/**
	 * Receives text from the server requests and the availability checks. isSupportSms passes the
	 * product identifier for both outcomes.
	 */
	public interface PaymentListener {
		void onSuccess(String message);

		void onFail(String message);
	}

	/**
	 * Failures found before the payment screen opens are reported here directly, with the
	 * identifier that was asked for.
	 */
	public interface PurchaseCallback {
		void onPurchaseSucceeded(String identifier);

		void onPurchaseFailed(String identifier, String error);
	}

	/**
	 * onOrderCreated gets the server's Payment converted to a map, and onFailed gets the
	 * ServerError's text.
	 */
	public interface OrderCallback {
		void onOrderCreated(Map<String, Object> order);

		void onFailed(String message);
	}

	/**
	 * Both getRedeemResult and the redeem dialog report here. Cancelling the dialog gives
	 * onRedeemFail with "cancel".
	 */
	public interface RedeemListener {
		void onRedeemSucceed(String message);

		void onRedeemFail(String message);
	}

	/**
	 * The exit dialog cannot be dismissed except by its buttons, so each shown dialog ends in one
	 * of these two calls.
	 */
	public interface ExitCallback {
		void onExitConfirmed();

		void onExitCanceled();
	}

	/**
	 * Used only by getGivensListForProduct, which passes the plugin result's message for both
	 * outcomes.
	 */
	public abstract static class IxlavikCallBack {
		public abstract void onSucceeded(String data);

		public abstract void onFailed(String data);
	}

	/**
	 * Only passes the context to SkynetCache.get; nothing else is set up here.
	 */
	public static void onApplicationCreate(Context context) {
		SkynetCache.get(context);
	}

	/**
	 * Makes the payment core, starts the givens sync and sends the orders kept while offline, now and each time the
	 * network comes back.
	 */
	public static void initialize(Activity activity, IxlavikSettings settings, InitCallback callback) {
		// The same plugin instance is captured by the receiver below, so its handler is used for
		// every resend.
		final PaymentPlugin plugin = PaymentPlugin.init(activity);
		plugin.getGivensSyncer().sync();
		// Registered on the application context, so the receiver is not tied to the activity
		// passed in.
		plugin.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Connectivity broadcasts also arrive when the network drops. This check resubmits
				// the kept orders only while a connection is up.
				if (NetworkUtil.isNetworkAvailable(context)) {
					PendingOrders.submitPendingOrders(plugin.getHandler(), context);
				}
			}
		}, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		// Reported at once after registration; this method has no failure path.
		callback.onInitSucceeded();
	}

	/** Keeps the signed-in player for the payment server and starts the server syncs for that player. */
	public static void setAccountInfo(Activity activity, IxlavikAccount account) {
		// access_token is the key createOrder checks before it will create an order.
		IxlavikCache.get().put("access_token", account.accessToken);
		IxlavikCache.get().put("token_secret", account.tokenSecret);
		IxlavikCache.get().put("user_id", account.userId);
		IxlavikCache.get().put("game_id", account.gameId);
		ThirdPartManager.init();
	}

	public static void setCurrentActivity(Activity activity) {
		IxlavikCache.get().setCurrentActivity(activity);
	}

	public static void onResume(Activity activity) {
		setCurrentActivity(activity);
	}

	public static void onPause(Activity activity) {
		// nothing is held while the game is paused
	}

	public static void registerPaymentPlugin(Context context, Class<?> pluginClass, PaymentMethod method) {
		try {
			// A RuntimeException while adding is logged with the method id and swallowed, so one
			// failing method does not stop start-up.
			PaymentPlugin.getInstance().addPaymentMethod(method);
		} catch (RuntimeException e) {
			LogUtil.e(TAG, "payment method " + method.methodId + " not registered: " + e.getMessage());
		}
	}

	public static void purchaseProduct(Activity activity, String identifier, int showType, PurchaseCallback callback) {
		// -1f makes the five-argument form use the product's own price.
		purchaseProduct(activity, identifier, showType, -1f, callback);
	}

	/** Opens the payment screen for a product of products.txt (price -1: the product's own price). */
	public static void purchaseProduct(Activity activity, String identifier, int showType, float price,
			PurchaseCallback callback) {
		PaymentPlugin plugin = PaymentPlugin.getInstance();
		// An unknown identifier fails at once with an "unknown product" message.
		Item item = plugin.findItemByIdentifier(identifier);
		if (item == null) {
			callback.onPurchaseFailed(identifier, "unknown product " + identifier);
			return;
		}
		int methods;
		// getMethods can throw, and its message then becomes the failure text.
		try {
			methods = plugin.getMethods().size();
		} catch (RuntimeException e) {
			callback.onPurchaseFailed(identifier, e.getMessage());
			return;
		}
		if (methods == 0) {
			callback.onPurchaseFailed(identifier, plugin.getString("method_not_supported"));
			return;
		}
		// Kept on the shared plugin, since the Intent below carries only plain extras and cannot
		// hold a callback.
		plugin.setPurchaseCallback(callback);
		// Any negative price is replaced by the product's price, e.g. -1 with a product priced 6.0
		// sends 6.0, while 3.0 sends 3.0. methods_count is the count checked above.
		activity.startActivity(new Intent().setClassName(activity, "com.ixlavik.android.frame.ui.IxlavikActivity")
				.putExtra("identifier", identifier).putExtra("show_type", showType)
				.putExtra("price", price < 0 ? item.product.price : price).putExtra("methods_count", methods));
	}

	/** An order on the payment server for the signed-in player. */
	public static void createOrder(Activity activity, int payType, String productId, String productName,
			Map<String, Object> params, String extra, float price, final OrderCallback callback) {
		// Fails with login_error unless setAccountInfo has stored an access token.
		if (IxlavikCache.get().get("access_token") == null) {
			callback.onFailed(PaymentPlugin.getInstance().getString("login_error"));
			return;
		}
		// A new map, so the caller's params stay untouched and may be null. The three product keys
		// are put after the copy and replace any keys of the same name.
		HashMap<String, Object> extras = new HashMap<String, Object>();
		if (params != null) {
			extras.putAll(params);
		}
		extras.put("product_id", productId);
		extras.put("product_name", productName);
		extras.put("extral_info", extra);
		// The server's Payment result is converted with toMap, and a failure passes the
		// ServerError's text.
		OrderCreator.create(payType, 2, price, extras, false, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				callback.onOrderCreated(((Payment) result).toMap());
			}

			@Override
			public void onFail(ServerError error) {
				callback.onFailed(error.toString());
			}
		});
	}

	/**
	 * Answered synchronously from the givens syncer's current data.
	 */
	public static String getGivensForProduct(String identifier) {
		return PaymentPlugin.getInstance().getGivensSyncer().getGivensForProduct(identifier);
	}

	public static void getGivensListForProduct(final IxlavikCallBack callback) {
		// OK maps to onSucceeded and every other status to onFailed, each with the result's
		// message.
		PaymentPlugin.getInstance().getGivensSyncer().getGivensListForProduct(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					callback.onSucceeded(result.getMessage());
				} else {
					callback.onFailed(result.getMessage());
				}
			}
		});
	}

	public static boolean isProductPurchased(String identifier) {
		Item item = PaymentPlugin.getInstance().findItemByIdentifier(identifier);
		// An unknown identifier counts as not purchased.
		return item != null && item.isOwned;
	}

	/** A carrier build: the game is paid through a mobile operator's billing. */
	public static boolean isOperaterVersion() {
		return ThirdPartManager.isCarrierPay();
	}

	/** The game's sound setting (config sound: 1 on, 0 off; on when not given). */
	public static int getSoundStatus() {
		// An empty config means on: "" gives 1, "0" gives 0 and "1" gives 1.
		String sound = IxlavikCache.get().getConfig("sound");
		return sound.isEmpty() ? 1 : Integer.parseInt(sound);
	}

	public static boolean isSoundEnabled() {
		// Any non-zero status counts as on, e.g. 2.
		return getSoundStatus() != 0;
	}

	/** Whether a payment method is offered to this player. */
	public static void isAvailablePayment(Activity activity, int payType, PaymentListener listener) {
		PaymentMethod method;
		// getMethod can throw, and its message then goes to onFail.
		try {
			method = PaymentPlugin.getInstance().getMethod(payType);
		} catch (RuntimeException e) {
			listener.onFail(e.getMessage());
			return;
		}
		// The method must exist and be enabled. Success carries the pay type as text, e.g. 3 gives
		// "3".
		if (method != null && method.isEnabled) {
			listener.onSuccess(String.valueOf(payType));
		} else {
			listener.onFail(PaymentPlugin.getInstance().getString("method_not_supported"));
		}
	}

	/** Whether a product can be paid by SMS: its pay config has an entry for the carrier the game is built for. */
	public static void isSupportSms(String identifier, PaymentListener listener) {
		Item item = PaymentPlugin.getInstance().findItemByIdentifier(identifier);
		// Needs a known product whose payConfig map has a key equal to the pay config value.
		// Success and failure both carry only the identifier.
		if (item != null && item.payConfig != null && item.payConfig.containsKey(IxlavikCache.get().getConfig("pay"))) {
			listener.onSuccess(identifier);
		} else {
			listener.onFail(identifier);
		}
	}

	public static void getPayPreInfo(Activity activity, PaymentListener listener) {
		// Sends no parameters of its own.
		request("GET", "Paymentprofiles/pay_info", new HashMap<String, Object>(), listener);
	}

	public static void getPredictPayment(PaymentListener listener) {
		request("GET", "Paymentprofiles/predict_payment", new HashMap<String, Object>(), listener);
	}

	/**
	 * Same endpoint as the no-argument form, narrowed by the product identifier.
	 */
	public static void getPredictPayment(String identifier, PaymentListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("identifier", identifier);
		request("GET", "Paymentprofiles/predict_payment", params, listener);
	}

	public static void getRedeemResult(Activity activity, String code, final RedeemListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		// Adapts PaymentListener to RedeemListener, passing the message text through unchanged.
		request("POST", "redeem/exchange", params, new PaymentListener() {
			@Override
			public void onSuccess(String message) {
				listener.onRedeemSucceed(message);
			}

			@Override
			public void onFail(String message) {
				listener.onRedeemFail(message);
			}
		});
	}

	/** A dialog that asks for a redeem code and redeems it. */
	public static void showRedeemView(final Activity activity, final RedeemListener listener) {
		// Dialogs must be created on the UI thread, so the whole build runs in runOnUiThread and
		// callers may be on any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaymentPlugin plugin = PaymentPlugin.getInstance();
				// The code is sent as typed, untrimmed, and an empty field still sends a request.
				final EditText code = new EditText(activity);
				code.setHint(plugin.getString("redeem_hint"));
				// The buttons reuse the exit dialog's ok and cancel strings. setCancelable(false)
				// keeps the back key and outside taps from closing the dialog, so the listener
				// always hears from one button.
				new AlertDialog.Builder(activity).setTitle(plugin.getString("redeem_title")).setView(code)
						.setPositiveButton(plugin.getString("pay_exit_tip_ok"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getRedeemResult(activity, code.getText().toString(), listener);
							}
						}).setNegativeButton(plugin.getString("pay_exit_tip_cacel"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel reports the literal "cancel" through the same
								// onRedeemFail that server failures use.
								listener.onRedeemFail("cancel");
							}
						}).setCancelable(false).show();
			}
		});
	}

	public static void showExit(final Activity activity, final ExitCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaymentPlugin plugin = PaymentPlugin.getInstance();
				// Not cancelable, so each shown dialog ends through one of its two buttons.
				new AlertDialog.Builder(activity).setTitle(plugin.getString("pay_exit_tip"))
						.setMessage(plugin.getString("pay_exit_tip_content"))
						.setPositiveButton(plugin.getString("pay_exit_tip_ok"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onExitConfirmed();
							}
						}).setNegativeButton(plugin.getString("pay_exit_tip_cacel"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onExitCanceled();
							}
						}).setCancelable(false).show();
			}
		});
	}

	/**
	 * The agreement calls all start from agreement(payType) as their base parameters.
	 */
	public static void thirdPayAgreementQuery(int payType, PaymentListener listener) {
		request("GET", "Paymentprofiles/agreement_query", agreement(payType), listener);
	}

	public static void thirdPayAgreementSign(int payType, String phoneNumber, String extraInfo,
			PaymentListener listener) {
		// The phone number and extra info join pay_type in the signing request.
		HashMap<String, Object> params = agreement(payType);
		params.put("phone", phoneNumber);
		params.put("extra_info", extraInfo);
		request("POST", "Paymentprofiles/agreement_sign", params, listener);
	}

	public static void thirdPayAgreementunsign(int payType, PaymentListener listener) {
		request("POST", "Paymentprofiles/agreement_unsign", agreement(payType), listener);
	}

	public static void thirdPaySignAckVerify(int payType, String ackData, PaymentListener listener) {
		HashMap<String, Object> params = agreement(payType);
		// ackData is sent under the ack key for verification.
		params.put("ack", ackData);
		request("POST", "Paymentprofiles/agreement_verify", params, listener);
	}

	/**
	 * A fresh map on every call, so one caller's additions never carry over to another request.
	 */
	private static HashMap<String, Object> agreement(int payType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pay_type", payType);
		return params;
	}

	/** A request to the payment server for the signed-in player: the answer's text, or the error. */
	private static void request(String method, String path, HashMap<String, Object> params,
			final PaymentListener listener) {
		// Whatever result arrives is turned into text with toString, and failures use
		// ServerError.toString.
		RequestExecutor.makeRequestInBackground(method, path, params, 0x100101, null, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				listener.onSuccess(result.toString());
			}

			@Override
			public void onFail(ServerError error) {
				listener.onFail(error.toString());
			}
		});
	}
}
