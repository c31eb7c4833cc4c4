/*
 * Runs one purchase of a catalog item as an Android activity. onCreate reads the launch intent and
 * finds the item through PaymentPlugin. It then opens a charge center (show type 2), a
 * method-selection dialog (3), or goes straight into preparePayment and startPaymentPlugin.
 * preparePayment resolves the PaymentMethod, builds the shared params map and loads the plugin
 * whose create-order point sets how the order id is obtained, so it must succeed before
 * startPaymentPlugin, pay or commonPayAction run. Results from onActivityResult, order callbacks
 * and onDestroy all go through notifyTransaction, which reports counters, decides whether to
 * finish and hands a result Bundle to PaymentPlugin.onTransactionFinished.
 */
package com.ixlavik.android.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.android.frame.OrderCreator;
import com.ixlavik.android.frame.OrderIdGenerator;
import com.ixlavik.android.frame.PaymentPlugin;
import com.ixlavik.android.frame.SecurityChecker;
import com.ixlavik.android.frame.SelectMeThod;
import com.ixlavik.android.frame.ThirdPartManager;
import com.ixlavik.android.frame.bean.ChargeMethod;
import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.android.frame.service.F1Service;
import com.ixlavik.android.notice.NoticeDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.config.AppConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.loader.PluginLoader;
import com.ixlavik.lib.loader.PluginPackage;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResult.Status;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.BasicConfig;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.NetworkUtil;
import com.ixlavik.lib.utils.OrderIdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IxlavikActivity extends Activity {

	/**
	 * COMPANY and TEL reach plugins only through params, under the keys "company" and "tel" set by
	 * preparePayment.
	 */
	public static final String COMPANY = "Example Co.";
	// 客服电话
	public static final String TEL = "4000000000";
	// 关闭充值中心
	public static final int METHOD_CLOSE_PAYING = -2;

	// 充值页面公告需要显示的标记和内容
	private static final String NOTICE_FLAG_KEY = "payment.notice.flag";
	private static final String NOTICE_CONTENT_KEY = "payment.notice.content";
	private static final int FLAG_SHOW = 1;

	private static final String TAG = "ixlavikActivity";
	/**
	 * Passed as the default to getIntExtra("sms_code") in onActivityResult; when the extra comes
	 * back equal to it, no sms_statue property is added to the result JSON.
	 */
	private static final int DEFAULT_SMS_CODE = 991;

	/**
	 * Read from the "desc_online" extra and passed both to the charge dialog and to plugins as
	 * "desc_online".
	 */
	private String descOnline;

	/**
	 * Set true only by showLastPaymentDialog and reset by onCreate and displayPaymentList.
	 * onActivityResult uses it to reopen the payment list after an unsuccessful charge-center
	 * payment; plugins see it as "isFastPay".
	 */
	boolean isFastPay;
	private boolean isFix;
	/**
	 * From the "isDirect" extra; when true, an unsuccessful charge-center payment reports ERROR
	 * instead of leaving the activity open.
	 */
	boolean isDirect;
	/**
	 * Set by notifyTransaction and by the early exits in onCreate. onDestroy sends a CANCEL only
	 * while this is still false, so each activity delivers at most one fallback result.
	 */
	boolean transactionNotified;
	/**
	 * Cleared by showSelectCenter. While true, notifyTransaction finishes the activity in show
	 * types 3 and 4 even for a non-final status.
	 */
	boolean cancelRequested;
	/**
	 * -1 means no method chosen yet and METHOD_CLOSE_PAYING means the user closed paying; any
	 * other value is looked up with PaymentPlugin.getMethod.
	 */
	int methodId;
	private int transactionId;
	/**
	 * From "methods_count", default -1. preparePayment rejects values of 0 or below, and
	 * notifyTransaction delivers every status once the count is 1 or less.
	 */
	private int methodsCount;
	Item item;

	/**
	 * Passed to ChargeDialogFactory together with the balance of the loaded ChargeWrapper.
	 */
	boolean showBalance = false;
	double customDiscount;
	float price;
	boolean chargedOnce;

	ResourceManager resourceManager;
	PaymentPlugin paymentPlugin;
	PaymentMethod paymentMethod;
	private PluginManager pluginManager = null;
	AbstractPaymentPlugin plugin = null;
	private Dialog selectDialog;
	Dialog exitDialog = null;
	Dialog paymentDialog;
	Dialog lastPaymentDialog;
	/**
	 * Chooses the flow: onCreate branches on 2 and 3, notifyTransaction also handles 4, and any
	 * other value takes the direct-payment path.
	 */
	int showType;
	NoticeDialog noticeDialog;
	ProgressDialog loadingDialog;
	private AlertDialog paidNotifyDialog;
	/**
	 * Loaded from BasicConfig "last_method_id", which onActivityResult writes after a successful
	 * charge-center payment.
	 */
	int lastMethodId = -1;
	AlertDialog installPluginDialog;
	private BroadcastReceiver thirdPartReceiver;
	String extraInfo;
	String serverId;
	private ArrayList<SelectMeThod> methods = null;
	ChargeMethod chargeMethod = null;
	/**
	 * Set once per instance and reused in generated order ids and in the client_time and
	 * callback_use_time values of a successful result.
	 */
	private long startTime;
	private boolean fromMaturity = false;
	private String roleId;
	/**
	 * Replaced by preparePayment on each successful run. pay_from, order.id and payConfig entries
	 * are added afterwards, so these writes must follow preparePayment.
	 */
	HashMap<String, Object> params;
	/**
	 * Receives what=1 messages carrying a notice title and content from showNoticeDialog.
	 */
	Handler handler = new NoticeHandler(this);

	interface PaymentCallback {
		void onSuccess(Map<String, Object> result);

		void onFailure(final String msg);
	}

	/**
	 * Used by startPaymentPlugin only for methods whose order must come from the server before
	 * paying.
	 */
	private PaymentCallback paymentCallback = new CreateOrderCallback(this);

	/**
	 * The close helpers share one pattern: dismiss errors are ignored so teardown continues, and
	 * the field is nulled so later checks see no dialog.
	 */
	private void closeInstallPluginDialog() {
		if (installPluginDialog != null) {
			try {
				installPluginDialog.dismiss();
			} catch (Exception e) {
			}
			installPluginDialog = null;
		}
	}

	private void closeLastPaymentDialog() {
		if (lastPaymentDialog != null) {
			try {
				lastPaymentDialog.dismiss();
			} catch (Exception e) {
			}
			lastPaymentDialog = null;
		}
	}
	final void closeLoadingDialog() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
	}

	private void closePaymentDialog() {
		if (paymentDialog != null) {
			try {
				paymentDialog.dismiss();
			} catch (Exception e) {
			}
			paymentDialog = null;
		}
	}
	/**
	 * Order matters: payConfig entries and any locally generated order id must be in params before
	 * PayTask is posted through paymentPlugin.
	 */
	final void commonPayAction() {
		LogUtil.i(TAG, "commonPayAction");
		generateParamsFromConfig();
		if (paymentMethod.needGenerateOrder) {
			generateOrderId();
		}
		paymentPlugin.post(new PayTask(this));
	}
//  支付结果上报统计接口
	private void countResultEvnet(Status status) {
		if (paymentMethod != null) {
			PaymentMethod pm = paymentMethod;
			if (status == Status.CANCEL) {
				if (ThirdPartManager.payState == 0) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_CENTER_PAY_CANCEL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_CENTER_CANCEL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_CENTER_CANCEL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_CENTER_CANCEL);
						}
					}
				} else if (ThirdPartManager.payState == 1) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_FAST_CANCEL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_CANCEL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_CANCEL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_CANCEL);
						}
					}
				} else if (ThirdPartManager.payState == 2) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_FAST_CANCEL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_GAME_CANCEL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_GAME_CANCEL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_GAME_CANCEL);
						}
					}
				} else if (ThirdPartManager.payState == 3) {
					// In payState 3 only method 31 is counted, whatever its third-party flag.
					if(pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.ALIPAY_ALIPAYDATA_CANCEL);
					}
				} else if (ThirdPartManager.payState == 12) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.NO_CENTER_SMS_FAST_CANCEL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_CANCEL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_CANCEL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_CANCEL);
						}
					}
				} else if (ThirdPartManager.payState == 11) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.NO_CENTER_SMS_CENTER_PAY_CANCEL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.NO_CENTER_ALIPAY_CENTER_CANCEL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.NO_CENTER_WECHAT_CENTER_CANCEL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.NO_CENTER_YLPAY_CENTER_CANCEL);
						}
					}
				}
			} else if (status == Status.ERROR) {
				if (ThirdPartManager.payState == 0) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_CENTER_PAY_FAIL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_CENTER_FAIL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_CENTER_FAIL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_CENTER_FAIL);
						}
					}
				} else if (ThirdPartManager.payState == 1) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_FAST_FAIL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_FAIL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_FAIL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_FAIL);
						}
					}
				} else if (ThirdPartManager.payState == 2) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_FAST_FAIL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_GAME_FAIL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_GAME_FAIL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_GAME_FAIL);
						}
					}
				} else if (ThirdPartManager.payState == 3) {
					if(pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.ALIPAY_ALIPAYDATA_FAIL);
					}
				} else if (ThirdPartManager.payState == 12) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.NO_CENTER_SMS_FAST_FAIL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_FAIL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_FAIL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_FAIL);
						}
					}
				} else if (ThirdPartManager.payState == 11) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.NO_CENTER_SMS_CENTER_PAY_FAIL);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.NO_CENTER_ALIPAY_CENTER_FAIL);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.NO_CENTER_WECHAT_CENTER_FAIL);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.NO_CENTER_YLPAY_CENTER_FAIL);
						}
					}
				}
			} else if (status == Status.OK) {
				if (ThirdPartManager.payState == 0) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_CENTER_PAY_SUCCESS);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_CENTER_SUCCESS);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_CENTER_SUCCESS);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_CENTER_SUCCESS);
						}
					}
				} else if (ThirdPartManager.payState == 1) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_FAST_SUCCESS);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_SUCCESS);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_SUCCESS);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_SUCCESS);
						}
					}
				} else if (ThirdPartManager.payState == 2) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.SMS_FAST_SUCCESS);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_GAME_SUCCESS);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_GAME_SUCCESS);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_GAME_SUCCESS);
						}
					}
				} else if (ThirdPartManager.payState == 3) {
					if(pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.ALIPAY_ALIPAYDATA_SUCCESS);
					}
				} else if (ThirdPartManager.payState == 12) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.NO_CENTER_SMS_FAST_SUCCESS);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_SUCCESS);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_SUCCESS);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_SUCCESS);
						}
					}
				} else if (ThirdPartManager.payState == 11) {
					if (!pm.isThirdPartPay) {
						Count.onActionReportEventSingle(Count.NO_CENTER_SMS_CENTER_PAY_SUCCESS);
					} else {
						if (pm.methodId == 31) {
							Count.onActionReportEventSingle(Count.NO_CENTER_ALIPAY_CENTER_SUCCESS);
						} else if (pm.methodId == 79) {
							Count.onActionReportEventSingle(Count.NO_CENTER_WECHAT_CENTER_SUCCESS);
						} else if (pm.methodId == 44) {
							Count.onActionReportEventSingle(Count.NO_CENTER_YLPAY_CENTER_SUCCESS);
						}
					}
				}
			}
		}
	}
	// 统计用户点击支付方式的事件
	final void countWithMethod(int methodId, String pluginName) {
		// Maps a clicked method id to its Count click event and reports it with the id as a string
		// value. For example, 41 gives value "41" and CARD_PAY_CLICK; ids not listed still report,
		// with an empty event id.
		int id = methodId;
		String value = id + "";
		String eventId = "";
		switch (id) {
		case 23:
			eventId = Count.TENPAY_CLICK;
			break;
		case 31:
			eventId = Count.ALIPAY_CLICK;
			break;
		case 79:
			eventId = Count.WECHAT_PAY_CLICK;
			break;
		case 27:
			eventId = Count.UPMP_CLICK;
			break;
		case 44:
			eventId = Count.YILIAN_CLICK;
			break;
		case 41:
			eventId = Count.CARD_PAY_CLICK;
			break;
		case 45:
			eventId = Count.CARD_19PAY_CLICK;
			break;
		case 132:
			eventId = Count.LEDOUBI_CLICK;
			break;
		default:
			break;
		}
		LogUtil.i(TAG, eventId.toString());
		Count.onActionReportEvent(item.product.id, eventId, pluginName, value);
	}

	/**
	 * Checks login first, then network. On either failure it drops the loading dialog and reports
	 * a localized message through callback.onFailure: login state 1 gives login_error, any other
	 * state gives NETWORK_ERROR.
	 */
	private void createOrder(final PaymentCallback callback) {
		if (!isLogin()) {
			if (loadingDialog != null) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
				}
				loadingDialog = null;
			}
			if (AppConfig.getLoginState() != 1) {
				callback.onFailure(paymentPlugin.getString("NETWORK_ERROR"));
			} else {
				callback.onFailure(paymentPlugin.getString("login_error"));
			}
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (loadingDialog != null) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
				}
				loadingDialog = null;
			}
			callback.onFailure(paymentPlugin.getString("NETWORK_ERROR"));
		} else {
			// The wait dialog opened here is closed by closeLoadingDialog in both branches of the
			// order callback.
			showWaitDialog(paymentPlugin.getString("wait_for_server_response"));
			createOrderBeforePaid(callback);
		}
	}

	/**
	 * Order type defaults to 2. It becomes 8 for product type 3, for show type 2, or when the
	 * plugin asks for 8; product_id is then replaced by "2" followed by a generated id, and
	 * p_version is set to 1. The plugin may add its own arguments before OrderCreator sends the
	 * request.
	 */
	private void createOrderBeforePaid(final PaymentCallback callback) {
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("product_id", item.product.id);
		int orderType = 2;
		if ((item.product.type == 3 || showType == 2)
				|| plugin.getOrderType() == 8) {
			LogUtil.d(TAG, "add online server_id/extral_info ");
			args.put("product_id","2"+OrderIdUtil.generate());
			args.put("p_version",1);
			orderType = 8;
		}
		args.put("discount", "" + customDiscount);
		args.put("extral_info", extraInfo);
		args.put("server_id", serverId);
		if (plugin != null) {
			plugin.orderCreateBeforePaid(args);
		}
		OrderCreator.init();
		OrderCreator.create(methodId, orderType, item.product.price, args,false,
				new RequestCallback() {
					@Override
					public void onFail(ServerError e) {
						closeLoadingDialog();
						// Server error code 2 is treated as an earlier payment and reported as OK
						// with "already_paid" instead of a failure.
						if (e.err_code == 2) {
							PluginResult pr = new PluginResult(Status.OK,
									"already_paid");
							notifyTransaction(pr);
						} else {
							callback.onFailure(e.toString());
						}
					}

					@Override
					public void onSuccess(Object result) {
						closeLoadingDialog();
						Payment pay = (Payment) result;
						if (pay != null && pay.id != null) {
							// For charge-center orders a CREATED_ORDER result with extral_info,
							// server_id and order_id is sent first. Outside show types 3 and 4,
							// notifyTransaction does not finish on that status, so the callback
							// can still start paying.
							if (item.product.type == 3 || showType == 2) {
								JsonObject json = new JsonObject();
								json.addProperty("extral_info", extraInfo);
								json.addProperty("server_id", serverId);
								json.addProperty("order_id", pay.id);
								PluginResult pr = new PluginResult(
										Status.CREATED_ORDER, json);
								notifyTransaction(pr);
							}
							Map<String, Object> ret = pay.toMap();
							callback.onSuccess(ret);
						} else {
							closeLoadingDialog();
							callback.onFailure(paymentPlugin
									.getString("NETWORK_ERROR"));

						}
					}
				});
	}

	// 充值中心首页
	final void displayPaymentList(float price) {
		// Requires ChargeWrapper.chargeWrapper to be loaded already, as the requestInfo callbacks
		// do. The back key is routed to BackKeyListener.
		LogUtil.i("ixlavikActivity", "displayPaymentList");
		isFastPay = false;

		paymentDialog = ChargeDialogFactory.createDialog(this, descOnline,
				price, isFix, ChargeWrapper.chargeWrapper.result, showBalance,
				ChargeWrapper.chargeWrapper.balance,
				new com.ixlavik.android.frame.ui.PaymentCallback(this));
		paymentDialog.setOnKeyListener(new BackKeyListener(this));
		paymentDialog.show();
		Count.onActionReportEventOne(item.product.id, Count.GAME_CENTER_INTERFACE, "");
	}

	private void generateOrderId() {
		// The raw id joins user id, game id, channel, product id and startTime with underscores.
		// For example, 10, 20, 30, "p1" and 1000 give "10_20_30_p1_1000". The disturbed form is
		// stored as "order.id", which putOrderId later copies into results.
		String raw = IxlavikCache.get().get("user_id") + "_"
				+ IxlavikCache.get().get("game_id") + "_"
				+ IxlavikCache.get().getChannelId() + "_" + item.product.id + "_"
				+ startTime;
		if (AppConfig.DEBUG) {
			Log.i(TAG, "before disturbing, orderId=" + raw);
		}
		final String orderId = OrderIdGenerator.disturb(raw);
		if (AppConfig.DEBUG) {
			Log.i(TAG, "after disturbing, orderId=" + orderId);
		}
		params.put("order.id", orderId);
	}


	/**
	 * some plugins need some config parameters, they are set in the item that
	 * comes from products.txt
	 * 
	 */
	private void generateParamsFromConfig() {
		// When the method names a payConfigKey, the item must carry payConfig or a
		// RuntimeException stops the payment. Entries under that key overwrite same-named params;
		// a key with no entry copies nothing.
		String payConfigKey = paymentMethod.payConfigKey;
		if (!TextUtils.isEmpty(payConfigKey)) {
			if (item.payConfig == null) {
				throw new RuntimeException("products.txt is error!!!");
			}
			HashMap<String, ?> values = item.payConfig.get(payConfigKey);
			if (values != null) {
				HashMap<String, Object> vars = params;
				for (String key : values.keySet()) {
					vars.put(key, values.get(key));
				}

			}
		}
	}

	/**
	 * Splits on '&' and then on '='. For example, "a=1&b" gives {a: "1", b: ""}, and "a=1=2" keeps
	 * only "1". data must be non-null, since split is called on it.
	 */
	private HashMap<String, String> getHashMapFormData(String data) {
		String[] subData = data.split("[&]");
		HashMap<String, String> temMap = new HashMap<String, String>();
		for (String item : subData) {
			String[] mapData = item.split("[=]");
			if (mapData.length > 1) {
				temMap.put(mapData[0], mapData[1]);
			} else if (mapData[0] != "") {
				temMap.put(mapData[0], "");
			}
		}
		return temMap;
	}

	/**
	 * A "NORMAL" status stores a boolean flag in a private preferences file and switches to method
	 * 157 at the item's price. preparePayment runs before the params writes because it replaces
	 * params. Any other or missing status only reports the cancel event.
	 */
	private void handleSchemeFromAlipayAlipayAgreement(Intent intent) {
		String scheme = intent.getScheme();
		String data = intent.getDataString();
		HashMap<String, String> map = getHashMapFormData(data);
		LogUtil.i(TAG, "scheme = " + scheme);
		LogUtil.i(TAG, "data = " + data);
		LogUtil.i(TAG, "mapRequest = " + map);
		String status = map.get("status");
		if (status != null && status.equals("NORMAL")) {
			SharedPreferences pref = IxlavikCache.get().getApplicationContext()
					.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
			pref.edit().putBoolean("isAlipayFastUser", true).commit();
			preparePayment(157, item.product.price);
			params.put("pay_from", Count.VALUE_CASUAL);
			// 成功点击法币支付中心--支付宝的统计
			params.put("wallet_sign_status", "success");
			Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS);
			startPaymentPlugin();
		} else {
			// 取消点击法币支付中心--支付宝的统计
			Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL);
		}

	}

	/**
	 * Installation is checked by the method's methodLabelStringId, not by a package name.
	 */
	final boolean isAlipayPluginFastExists(int methodId) {
		PaymentPlugin plugin = paymentPlugin;
		PaymentMethod method = plugin.getMethod(methodId);
		PluginManager pm = PluginManager.getInstance(this);
		return pm.isInstalled(method.methodLabelStringId);
	}

	/**
	 * Orientations other than landscape, including undefined, count as not landscape.
	 */
	private boolean isLandscape() {
		int orientation = this.getResources().getConfiguration().orientation;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return true;
		case Configuration.ORIENTATION_PORTRAIT:
			return false;
		}
		return false;
	}

	/**
	 * if user log in、have user_id or token_key、token_secret
	 * 
	 * @return if login return true,if not return false
	 */
	private boolean isLogin() {
		// Only presence is checked: all four cache values must be non-null, and empty strings
		// pass.
		Object gameId = IxlavikCache.get().get("game_id");
		Object id = IxlavikCache.get().get("user_id");
		Object tokenKey = IxlavikCache.get().get("access_token");
		Object tokenSecret = IxlavikCache.get().get("token_secret");
		if (gameId == null || id == null || tokenKey == null
				|| tokenSecret == null) {
			LogUtil.e(TAG, "gameId|userId|token|Secret is empty!");
			return false;
		}
		return true;
	}

	/** Adds this payment's order id to the result's JSON, unless it has one or there is none. */
	final void putOrderId(PluginResult pr) {
		// A missing order.id leaves orderId null, so nothing is added. The raw message must be a
		// JsonObject or null; null is replaced by a fresh object.
		String orderId = java.util.Objects.toString(params.get("order.id"), null);
		JsonObject jsonor = (JsonObject) pr.getRawMessage();
		if (jsonor == null)
			jsonor = new JsonObject();
		if (!jsonor.has("order_id") && orderId != null) {
			jsonor.addProperty("order_id", orderId);
		}
		pr.setRawMessage(jsonor);
	}

	final void notifyTransaction(PluginResult message) {
		if(selectDialog != null) {
			LogUtil.i(TAG, "selectdialog = " + selectDialog.isShowing());
		}
		// Set before any finish() so the onDestroy that follows does not send a second, CANCEL
		// result.
		transactionNotified = true;
		if (AppConfig.DEBUG) {
			Log.i(TAG, "notify transaction result...");
		}
		if (paidNotifyDialog != null) {
			if (paidNotifyDialog.isShowing()) {
				paidNotifyDialog.dismiss();
			}
		}
		boolean showSelectDia = false;
		boolean cancelLimited = false;
		Status status = message.getStatus();
		// 支付结果事件的上报统计
		countResultEvnet(status);
		LogUtil.i(TAG, "third = " + ThirdPartManager.checkCancelLimit(methodId) + "   methodId = " + methodId);

		// Show type 4 finishes on OK, ERROR or a requested cancel. Otherwise
		// ThirdPartManager.checkCancelLimit decides: false finishes, true keeps the activity and
		// marks the result for CancelLimitTask below.
		if(showType == 4) {
			if(status == Status.OK || status == Status.ERROR || cancelRequested) {
				finish();
			} else {
				if(!ThirdPartManager.checkCancelLimit(methodId)) {
					finish();
				} else {
					cancelLimited = true;
				}
			}
		} else if(showType == 3) {
			// In show type 3 a non-final status keeps the selection dialog, and showSelectDia
			// suppresses delivery of the result.
			if (status == Status.OK || status == Status.ERROR || cancelRequested) {
				finish();
			} else {
				// 游戏中心点击法币进入
				showSelectDia = true;
			}
		} else {
			// Every other show type finishes on any status except CREATED_ORDER.
			if(status != Status.CREATED_ORDER) {
				finish();
			}
		}

		if (status == Status.ERROR) {
			String error = message.getMessage();
			LogUtil.d(
					TAG,
					"notifyTransaction ERROR:"
							+ (error == null ? "" : error));
			// Only three known error messages produce a toast; any other ERROR is silent here.
			if ("not_supported".equals(error)) {
				paymentPlugin.makeToast(paymentPlugin
						.getString("method_not_supported"));
			}
			if (error != null && error.equals(paymentPlugin.getString("NETWORK_ERROR"))) {
				paymentPlugin.makeToast(paymentPlugin
						.getString("NETWORK_ERROR"));
			}
			if (error != null && error.equals(paymentPlugin.getString("login_error"))) {
				paymentPlugin.makeToast(paymentPlugin.getString("login_error"));
			}
		}

		// A result is built only for a closed center, OK, WAIT, or when at most one method exists.
		// For example, an ERROR with methodsCount 3 delivers nothing, and a cancel-limited result
		// is then not posted either.
		if (methodId == METHOD_CLOSE_PAYING || status == Status.OK
				|| status == Status.WAIT || methodsCount <= 1) {
			Bundle resultBundle = new Bundle();
			int type = item.product.type;
			resultBundle.putInt("transaction_id", transactionId);
			resultBundle.putInt("type", type);
			resultBundle.putString("product_id", item.product.id);
			resultBundle.putInt("method", methodId);
			resultBundle.putString("identifier", item.product.identifier);
			resultBundle.putFloat("price", item.product.price);
			// order_type is 8 for product type 3 and 2 otherwise.
			resultBundle.putInt("order_type", type == 3 ? 8 : 2);
			if (status == Status.OK) {
				String actId = paymentPlugin.getCurrentGivensId();
				if (actId != null) {
					resultBundle.putString("act_id", actId);
				}
				Bundle orderDetails = new Bundle();
				// Times go from milliseconds to seconds: startTime 5000 with the current time
				// 35000 gives client_time 5 and callback_use_time 30.
				orderDetails.putLong("client_time", startTime / 1000);
				orderDetails.putLong("callback_use_time",
						(System.currentTimeMillis() - startTime) / 1000);
				orderDetails.putString("net_type", NetworkUtil.getNetType(this));
				orderDetails.putString("ip", NetworkUtil.getIp());
				orderDetails.putString("security_software",
						new SecurityChecker().check(this));
				orderDetails.putString(
						"os",
						(NetworkUtil.isPackageInstalled(this,
								"com.miui.backup") ? "MIUI-" : "")
								+ android.os.Build.VERSION.INCREMENTAL);
				orderDetails.putString("imsi", NetworkUtil.getImsi(this));
				// 获取IMEI码
				orderDetails.putString("imei", NetworkUtil.getImei(this));
				// 获取安装包的所在Apk的签名
                orderDetails.putString("apk_sign",NetworkUtil.getApkSign(this));
				// For message type 2 each non-null JSON value is copied into order_details as a
				// string. Values that cannot be read as a string are logged and skipped. "method"
				// is added to the raw JSON only after the copy, so order_details does not contain
				// it.
				if (message.getMessageType() == 2) {
					JsonObject rawJson = (JsonObject) message.getRawMessage();
					Set<Map.Entry<String, JsonElement>> testly = rawJson
							.entrySet();
					if (testly.size() > 0) {
						for (Map.Entry<String, JsonElement> entry : testly) {
							try {
								if (entry.getValue() == null
										|| entry.getValue().isJsonNull())
									continue;
								orderDetails.putString(entry.getKey(),
										entry.getValue().getAsString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					rawJson.addProperty("method", methodId);
				}
				resultBundle.putBundle("order_details", orderDetails);
			}
			// A cancel-limited result goes to CancelLimitTask instead of the plugin. Otherwise,
			// unless the selection dialog must stay, the dialog is closed and the bundle, raw
			// result and showType go to onTransactionFinished.
			if(cancelLimited) {
				handler.post(new CancelLimitTask(this));
			} else {
				if(!showSelectDia){
					if(selectDialog != null && selectDialog.isShowing()){
						selectDialog.dismiss();
					}
					paymentPlugin.onTransactionFinished(plugin, resultBundle,
							message, showType);
				}
			}
		}
	}

	/**
	 * A method that needs a companion app must name its package or a RuntimeException is thrown. A
	 * missing app opens the install dialog and listens for package installs, but commonPayAction
	 * still runs straight after.
	 */
	final void pay() {
		LogUtil.i(TAG, "pay");
		if (paymentMethod.needRelatedApk) {
			String relatedApkPackage = paymentMethod.relatedApkPackage;
			if (TextUtils.isEmpty(relatedApkPackage)) {
				throw new RuntimeException(
						"need related apk, but attribute 'relatedApkPackage' was not set");
			}
			try {
				getPackageManager().getPackageInfo(relatedApkPackage, 0);
			} catch (PackageManager.NameNotFoundException e) {
				showInstallPluginDialog();
				registerThirdPartPayPackageReceiver(relatedApkPackage);
			}
		}
		commonPayAction();
	}

	// 初始化支付
	final void preparePayment(final int methodId, final float price) {
		// methodId and price are stored before validation. A closed center yields CANCEL, while
		// bad arguments and an owned item yield ERROR through notifyTransaction. The success
		// branch reports a shown event, rebuilds params and loads the plugin.
		this.methodId = methodId;
		this.item.product.price = price;
		this.pluginManager = PluginManager.getInstance(this);
		if (this.methodId == METHOD_CLOSE_PAYING) {
			PluginResult pr = new PluginResult(Status.CANCEL);
			notifyTransaction(pr);
		} else if (item == null || this.methodId == -1 || methodsCount <= 0) {
			Log.e(TAG, "unknown arguments passed in");
			PluginResult pr = new PluginResult(Status.ERROR, "invalid args");
			notifyTransaction(pr);
		} else if (item.isOwned) {
			Log.e(TAG, "product already owned.");
			PluginResult pr = new PluginResult(Status.ERROR, "already owned");
			notifyTransaction(pr);
		} else {
			PaymentPlugin paymentPlugin = this.paymentPlugin;
			paymentMethod = paymentPlugin.getMethod(this.methodId);
			LogUtil.i(TAG, "=====>enter pay methodId=" + paymentMethod.methodId + "  plugin=" + paymentMethod.pluginName);
			// 根据支付方式上报各种类型渠道数据
			PaymentMethod pm = paymentMethod;
			// Counter choice follows the same payState scheme as countResultEvnet; payState 12
			// reports only for non-third-party methods.
			if (ThirdPartManager.payState == 0) {
				if (!pm.isThirdPartPay) {
					Count.onActionReportEventSingle(Count.CENTER_SMS_PAY);
				} else {
					if (pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.CENTER_ALIPAY);
					} else if (pm.methodId == 79) {
						Count.onActionReportEventSingle(Count.CENTER_WECHAT);
					} else if (pm.methodId == 44) {
						Count.onActionReportEventSingle(Count.CENTER_YLPAY);
					}
				}
			} else if (ThirdPartManager.payState == 1) {
				if (!pm.isThirdPartPay) {
					Count.onActionReportEventSingle(Count.SMS_FAST_SHOW);
				} else {
					if (pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.ALIPAY_FAST_LAST_SHOW);
					} else if (pm.methodId == 79) {
						Count.onActionReportEventSingle(Count.WECHAT_FAST_LAST_SHOW);
					} else if (pm.methodId == 44) {
						Count.onActionReportEventSingle(Count.YLPAY_FAST_LAST_SHOW);
					}
				}
			} else if (ThirdPartManager.payState == 2) {
				if (!pm.isThirdPartPay) {
					Count.onActionReportEventSingle(Count.SMS_FAST_SHOW);
				} else {
					if (pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.ALIPAY_GAME_SHOW);
					} else if (pm.methodId == 79) {
						Count.onActionReportEventSingle(Count.WECHAT_GAME_SHOW);
					} else if (pm.methodId == 44) {
						Count.onActionReportEventSingle(Count.YLPAY_GAME_SHOW);
					}
				}
			} else if(ThirdPartManager.payState == 3) {
				if(pm.methodId == 31) {
					Count.onActionReportEventSingle(Count.ALIPAY_ALIPAYDATA_SHOW);
				}
			} else if (ThirdPartManager.payState == 12) {
				if (!pm.isThirdPartPay) {
					Count.onActionReportEventSingle(Count.NO_CENTER_SMS_FAST_SHOW);
				}
			} else if (ThirdPartManager.payState == 11){
				if (!pm.isThirdPartPay) {
					Count.onActionReportEventSingle(Count.NO_CENTER_SMS_CENTER_PAY_CLICK);
				} else {
					if (pm.methodId == 31) {
						Count.onActionReportEventSingle(Count.NO_CENTER_ALIPAY_CENTER_CLICK);
					} else if (pm.methodId == 79) {
						Count.onActionReportEventSingle(Count.NO_CENTER_WECHAT_CENTER_CLICK);
					} else if (pm.methodId == 44) {
						Count.onActionReportEventSingle(Count.NO_CENTER_YLPAY_CENTER_CLICK);
					}
				}
			}
			// Built locally and stored in the field only when complete. Plugins read these keys,
			// and callers add pay_from after this method returns.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("context", this);
			params.put("tel", TEL);
			params.put("company", COMPANY);
			params.put("name", item.product.name);
			params.put("desc", item.product.description);
			params.put("price", price);
			params.put("game.name", NetworkUtil.getGameName(this));
			params.put("id", item.product.id);
			params.put("identifier", item.product.identifier);
			params.put("icon", item.product.icon);
			params.put("extraInfo", extraInfo);
			params.put("serverId", serverId);
			params.put("roleId", roleId);
			params.put("type", item.product.type);
			params.put("methodid", this.methodId + "");
			params.put("customDiscount", "" + customDiscount);
			params.put("desc_online", descOnline);
			params.put("isFix", isFix);
			params.put("isFastPay", isFastPay);
			if (fromMaturity) {
				params.put("from_maturity", true);
			}
			// Discount and balance are added only when the wrapper is loaded; a non-empty discount
			// is required, and the balance sentinel "-1" is left out.
			if (ChargeWrapper.chargeWrapper != null
					&& ChargeWrapper.chargeWrapper.discount.size() != 0) {
				params.put("discount", ChargeWrapper.chargeWrapper.discount);
			}
			if (ChargeWrapper.chargeWrapper != null
					&& !"-1".equals(ChargeWrapper.chargeWrapper.balance))
				params.put("balance", ChargeWrapper.chargeWrapper.balance);
			this.params = params;
			boolean goon = false;
			if (this.paymentMethod == null) {
				Log.e(TAG,
						"found no method in ixlavik_plugins_config.xml, id="
								+ this.methodId);
			} else {
				String pluginName = this.paymentMethod.pluginName;
				if (TextUtils.isEmpty(pluginName)) {
					Log.e(TAG,
							"method in ixlavik_plugins_config.xml maps an empty plugin, id="
									+ this.methodId);
				} else {
					this.plugin = (AbstractPaymentPlugin) this.pluginManager
							.loadPlugin(pluginName);
					int point = this.plugin
							.getCreateOrderPoint(this.paymentMethod);
					Log.d(TAG, "point:" + point);
					// Create-order point 1 makes startPaymentPlugin create a server order first, 2
					// marks an order after payment, 3 makes commonPayAction generate a local id,
					// and 4 clears all three flags. Other values keep the configured flags.
					// modifyPaymentMethod then stores the changed method back.
					switch (point) {
					case 1:
						this.paymentMethod.needCreateOrderFromServer = true;
						this.paymentMethod.needCreateOrderAfterPaid = false;
						this.paymentMethod.needGenerateOrder = false;
						break;
					case 2:
						this.paymentMethod.needCreateOrderAfterPaid = true;
						this.paymentMethod.needCreateOrderFromServer = false;
						this.paymentMethod.needGenerateOrder = false;
						break;
					// 自生成orderId
					case 3:
						this.paymentMethod.needCreateOrderFromServer = false;
						this.paymentMethod.needCreateOrderAfterPaid = false;
						this.paymentMethod.needGenerateOrder = true;
						break;
					case 4:
						this.paymentMethod.needCreateOrderAfterPaid = false;
						this.paymentMethod.needCreateOrderFromServer = false;
						this.paymentMethod.needGenerateOrder = false;
						break;
					default:
						break;
					}
					paymentPlugin.modifyPaymentMethod(this.paymentMethod);
					goon = true;
				}
			}
			// goon stays false when the method is missing or has no plugin name, which turns into
			// an ERROR "config error".
			if (!goon) {
				PluginResult pr = new PluginResult(Status.ERROR, "config error");
				this.notifyTransaction(pr);
			}
		}
	}

	/**
	 * The receiver is created once and reused. The package data scheme is needed for
	 * ACTION_PACKAGE_ADDED broadcasts to match, and onDestroy unregisters it.
	 */
	private void registerThirdPartPayPackageReceiver(String packageName) {
		if (thirdPartReceiver == null) {
			thirdPartReceiver = new PackageAddedReceiver(this, packageName);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(thirdPartReceiver, filter);
	}

	// 请求充值中心页面数据
	private void requestLdbBalanceFromServer(final float price) {
		// Requires login; otherwise loads charge info and lets LdbBalanceCallback continue with
		// the fixed price.
		LogUtil.i(TAG, "requestLdbBalanceFromServer");
		if (!isLogin()) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			notifyTransaction(new PluginResult(Status.ERROR, "请先登录"));
		} else {
			showWaitDialog(paymentPlugin.getString("wait_for_server_response"));
			ChargeWrapper.requestInfo(new LdbBalanceCallback(this, price));
		}
	}

	private Object requestPaymentNotice() {
		// Returns the raw result of a GET to get_ldb_notice carrying only the channel id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channel", IxlavikCache.get().getChannelId());
		return RequestExecutor.makeBlockRequest("GET", "get_ldb_notice",
				params, 1048833, null);
	}

	private void showChargeCenter() {
		// A missing "price" extra (-1) means the amount is not fixed. For example, price 6.0 is
		// fixed and requests the balance first. An unfixed price opens the full list when the last
		// method is -1, 45 or 41, and otherwise reuses the last method.
		LogUtil.d(TAG, "showChargeCenter");
		float price = getIntent().getFloatExtra("price", -1f);
		LogUtil.d(TAG, "showChargeCenter mPrice=" + price);
		this.isFix = price != -1f;
		LogUtil.d(TAG, "showChargeCenter isFix = " + isFix);
		lastMethodId = BasicConfig.getInt("last_method_id");
		if (isFix) {
			requestLdbBalanceFromServer(price);
			LogUtil.d(TAG, "showChargeCenter isFix true methodId = "
					+ lastMethodId);
		} else {
			LogUtil.d(TAG, "showChargeCenter isFix false methodId = "
					+ lastMethodId);
			if (lastMethodId == -1 || lastMethodId == 45 || lastMethodId == 41) {
				showPaymentList(price);

			} else {
				showLastPayment(lastMethodId, price);
			}
		}
	}

	final void showExitDialog() {
		// ExitDialogListener handles the user's choice on the dialog.
		exitDialog = ChargeDialogFactory.createExitDialog(this,
				new ExitDialogListener(this));
		exitDialog.show();
	}

	private void showInstallPluginDialog() {
		// The dialog is kept in a field so closeInstallPluginDialog can dismiss it, including from
		// onDestroy.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(paymentPlugin.getString("tips_install_apk_plugin"));
		b.setNegativeButton(paymentPlugin.getString("not_installed"),
				new InstallNegativeListener(this));
		b.setOnCancelListener(new InstallCancelListener(this));
		installPluginDialog = b.show();
	}

	final void showLastPayment(int method, float price) {
		// Sets methodId before the async request; ChargeResultCallback receives the resolved
		// method and price and continues the flow.
		LogUtil.d(TAG, "showLastPayment:" + method);
		this.methodId = method;
		ChargeMethod lastChargeMethod = new ChargeMethod();
		lastChargeMethod.identifier = this.methodId;

		PaymentMethod mthod = paymentPlugin.getMethod(this.methodId);
		lastChargeMethod.name = mthod.description;
		showWaitDialog(paymentPlugin.getString("wait_for_server_response"));
		ChargeWrapper.requestInfo(new ChargeResultCallback(this, mthod, price));
	}

	final void showLastPaymentDialog(ChargeMethod chargeMethod, float price) {
		// Relies on methodId set earlier by showLastPayment. pay_from is written after
		// preparePayment has rebuilt params.
		LogUtil.i(TAG, "showLastPaymentDialog");
		isFastPay = true;
		preparePayment(methodId, price);
		params.put("pay_from", Count.VALUE_ONLINE_FAST);
		countWithMethod(methodId, Count.VALUE_ONLINE_FAST);
		startPaymentPlugin();
	}

	private void showPaidNotify() {
		// Skipped once a dialog exists and a result has been delivered. The dialog cannot be
		// dismissed by cancelling and offers two buttons; a failed show prints its stack trace
		// only while no result has been sent.
		if (paidNotifyDialog != null && transactionNotified) {
			return;
		}
		AlertDialog.Builder b = new PaidNotifyBuilder(this, this);
		b.setTitle(paymentPlugin.getString("paid_notify_title"));
		b.setMessage(paymentPlugin.getString("paid_notify_msg"));
		b.setPositiveButton(paymentPlugin.getString("paid_notify_ok"),
				new PaidNotifyPositiveListener(this));
		b.setNegativeButton(paymentPlugin.getString("paid_notify_cancel"),
				new PaidNotifyNegativeListener(this));
		b.setOnCancelListener(new PaidNotifyCancelListener(this));
		b.setCancelable(false);
		try {
			paidNotifyDialog = b.create();
			paidNotifyDialog.show();
		} catch (Exception e) {
			if (!transactionNotified) {
				e.printStackTrace();
			}
		}
	}

	// 显示充值首页
	final void showPaymentList(final float price) {
		// Same login guard as the balance request; on success PaymentListCallback receives the
		// price.
		LogUtil.d(TAG, "showPaymentList");
		if (!isLogin()) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			notifyTransaction(new PluginResult(Status.ERROR, "请先登录"));
		} else {
			showWaitDialog(paymentPlugin.getString("wait_for_server_response"));
			ChargeWrapper.requestInfo(new PaymentListCallback(this, price));
		}
	}

	// 显示游戏中心充值
	final void showSelectCenter() {
		// Resets the selection state: showType 3 and methodId -1, and any visible selection dialog
		// is replaced. payState becomes 11 when third-party program 2 is active and 0 otherwise,
		// which steers the later counters.
		LogUtil.i(TAG, "showSelectCenter");
		this.cancelRequested = false;

		showType = 3;
		methodId = -1;
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		selectDialog = SelectDialogFactory.getInstance().createDialog(this, item.product.name, item.product.price,
				methods, new SelectCenterListener(this));
		selectDialog.show();
		if (ThirdPartManager.getThirdPartProgram() == 2) {
			// 当非计费模式，并且游戏中心
			ThirdPartManager.payState = 11;
			Count.onActionReportEventSingle(
					Count.NO_CENTER_SHOW_CASUAL_CENTER);
		} else {
			ThirdPartManager.payState = 0;
			Count.onActionReportEventSingle(Count.SHOW_CASUAL_CENTER);
		}
	}

	final void showWaitDialog(String text) {
		// The old dialog is dropped at once, but the new one is created by a posted task, so
		// loadingDialog stays null until that task runs.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
		paymentPlugin.post(new ShowWaitDialogTask(this, text));
	}

	final void startPaymentPlugin() {
		// Requires a successful preparePayment, since it reads paymentMethod.
		LogUtil.i(TAG, "startPaymentPlugin");
		if (paymentMethod.needCreateOrderFromServer) {
			createOrder(paymentCallback);
		} else {
			pay();
		}
	}

	private void unregisterThirdPartPackageReceiver() {
		if (thirdPartReceiver != null) {
			unregisterReceiver(thirdPartReceiver);
			thirdPartReceiver = null;
		}

	}

	/** {@inheritDoc} */
	@Override
	public AssetManager getAssets() {
		AssetManager assets = null;
		// While the current plugin package is loaded, its own assets are returned so code running
		// in this activity resolves the plugin's files; otherwise the activity's assets are used.
		String curPluginName = PaymentPlugin.getInstance().getCurPackageName();
		PluginPackage pkg = PluginLoader.getInstance(this).getPackage(curPluginName);
		if (pkg != null) {
			LogUtil.d(TAG, "getAssets for dex");
			assets = pkg.assets;
		} else {
			LogUtil.d(TAG, "getAssets for super");
			assets = super.getAssets();
		}
		return assets;
	}

	@Override
	public Resources getResources() {
		// Same routing as getAssets, for resources.
		Resources res = null;
		String curPluginName = PaymentPlugin.getInstance().getCurPackageName();
		PluginPackage pkg = PluginLoader.getInstance(this).getPackage(
				curPluginName);
		if (pkg != null) {
			res = pkg.resources;
		} else {
			res = super.getResources();
		}
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The plugin decides success. For charge-center payments the method and price are saved
		// for the next quick payment, and no result is sent unless getChargeOnce allows it. A
		// "type_payment_net" of 1 gives a plain OK; otherwise OK carries the order extras and any
		// sms code as JSON.
		if (plugin.isTransactionSuccess(requestCode, resultCode, data)) {
			if (item.product.type == 3 || showType == 2) {
				chargedOnce = true;
				BasicConfig.putInt("last_method_id", methodId);
				BasicConfig.putFloat("last_payment_price", item.product.price);
				if (!paymentPlugin.getChargeOnce()) {
					return;
				}
			}
			PluginResult pr = null;
			int responseCode = data.getIntExtra("type_payment_net", -1);
			if (responseCode == 1) {
				pr = new PluginResult(Status.OK);
			} else {
				JsonObject json = new JsonObject();
				Bundle orderBundle = data.getBundleExtra("order_extras");
				if (orderBundle != null && orderBundle.size() > 0) {
					Set<String> keySet = orderBundle.keySet();
					for (String key : keySet) {
						String entry = orderBundle.getString(key);
						json.addProperty(key, entry);
					}
				}
				int smsCode = data.getIntExtra("sms_code", DEFAULT_SMS_CODE);
				if (smsCode != DEFAULT_SMS_CODE) {
					json.addProperty("sms_statue", smsCode);
					if (AppConfig.DEBUG) {
						Log.i(TAG, "sms_code=" + smsCode);
					}
				}

				pr = new PluginResult(Status.OK, json);
			}
			putOrderId(pr);
			notifyTransaction(pr);
		} else if (!isDirect && (item.product.type == 3 || showType == 2)) {
			if (isFastPay) {
				showPaymentList(price);
			}
		} else {
			PluginResult pr = new PluginResult(Status.ERROR);
			notifyTransaction(pr);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppConfig.DEBUG) {
			Log.i(TAG, "onCreate");
		}
		// Keeps an existing start time, so the order id and timing values stay tied to the first
		// creation.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}

		isFastPay = false;
		this.paymentPlugin = PaymentPlugin.getInstance();
		Intent intent = getIntent();
		this.methodId = intent.getIntExtra("method", -1);
		this.transactionId = intent.getIntExtra("transaction_id",
				-211901085);
		this.methodsCount = intent.getIntExtra("methods_count", -1);
		/*
		 * SHOW_PAYMENT_CENTER = 2; SHOW_SELECT_CENTER = 3;
		 */
		this.showType = intent.getIntExtra("show_type", 1);
		this.customDiscount = intent.getDoubleExtra("customDiscount", 1.0);
		this.isDirect = intent.getBooleanExtra("isDirect", false);
		methods = intent.getParcelableArrayListExtra("methods");
		String identifier = intent.getStringExtra("identifier");
		// A missing identifier or unknown item finishes without a result; transactionNotified
		// keeps onDestroy from sending a CANCEL.
		if (TextUtils.isEmpty(identifier)) {
			transactionNotified = true;
			finish();
			return;
		}
		extraInfo = intent.getStringExtra("extral_info");
		serverId = intent.getStringExtra("server_id");
		roleId = intent.getStringExtra("role_id");

		this.descOnline = intent.getStringExtra("desc_online");
		this.fromMaturity = intent.getBooleanExtra("from_maturity", false);
		this.item = paymentPlugin.findItemByIdentifier(identifier);

		if (this.item == null) {
			transactionNotified = true;
			finish();
			return;
		}

		LogUtil.i(TAG, "mItem.product.price = " + this.item.product.price);

		// String and drawable paths are registered and committed before any dialog or plugin needs
		// them.
		this.resourceManager = new ResourceManager(IxlavikCache.get()
				.getApplicationContext());
		resourceManager.addStringPath("ixlavik/resouce", "string", "values.xml");
		resourceManager
				.addDrawablePath("ixlavik/resouce", "drawable");
		resourceManager.commit();

		if (showType == 2) {
			showChargeCenter();
		} else if (showType == 3) {
			showSelectCenter();
		} else {

			// 这里拿到realPrice
			float realPrice = getIntent().getFloatExtra("price", -1);
			// Only a positive "price" extra replaces the item's catalog price.
			if(realPrice > 0) {
				item.product.price = realPrice;
			}
			// Method 31 is swapped for 157 when ThirdPartManager allows it for this price and
			// discount.
			if (methodId == 31) {
				if (ThirdPartManager.canUseAlipayFast(item.product.price,
						customDiscount)) {
					methodId = 157;
				}
			}
			// plugin exists only after preparePayment, so the plugin's onCreate and the pay_from
			// write must follow it.
			preparePayment(methodId, item.product.price);
			plugin.onCreate(this, savedInstanceState);
			params.put("pay_from", Count.VALUE_CASUAL);
			startPaymentPlugin();
		}
	}

	@Override
	protected void onDestroy() {
		if (AppConfig.DEBUG) {
			Log.i(TAG, "onDestroy");
		}
		// The plugin is told first, then dialogs close, then a CANCEL is sent if nothing was
		// delivered, and finally F1Service is stopped.
		if (plugin != null) {
			plugin.onDestroy(this);
		}

		try {
			if (noticeDialog != null) {
				noticeDialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
		unregisterThirdPartPackageReceiver();
		closeLoadingDialog();
		closeInstallPluginDialog();
		closePaymentDialog();
		closeLastPaymentDialog();
		if (!transactionNotified) {
			if (AppConfig.DEBUG) {
				Log.i(TAG, "destroyed unexpectedly");
			}

			PluginResult pr = new PluginResult(Status.CANCEL);
			notifyTransaction(pr);
		}
		// 停止F1服务
		Intent intent = new Intent(this,
				F1Service.class);
		stopService(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(TAG, "onNewIntent");
		// The scheme is handled before the plugin sees the intent.
		handleSchemeFromAlipayAlipayAgreement(intent);
		if (plugin != null) {
			plugin.onNewIntent(this, intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AppConfig.DEBUG) {
			Log.i(TAG, "onPause");
		}
		if (plugin != null) {
			plugin.onPause(this);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.DEBUG) {
			Log.i(TAG, "onResume");
		}
		// Registers this activity as current so shared code can find it while it is in front.
		IxlavikCache.get().setCurrentActivity(this);
		if (plugin != null) {
			plugin.onResume(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// F1Service is stopped while the activity is visible and started again in onStop.
		Intent i = new Intent(this, com.ixlavik.android.frame.service.F1Service.class);
		stopService(i);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (AppConfig.DEBUG) {
			Log.i(TAG, "onStop");
		}

		Intent i = new Intent(this, com.ixlavik.android.frame.service.F1Service.class);
		startService(i);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (AppConfig.DEBUG) {
			Log.i(TAG, "onWindowFocusChanged hasFocus:" + hasFocus);
		}
		if (plugin != null) {
			plugin.onWindowFocusChanged(this, hasFocus);
		}
		if (hasFocus) {
			// Regaining focus with a method flagged showPaidNotify shows the paid-notify prompt.
			if (paymentMethod != null) {
				boolean needNotify = paymentMethod.showPaidNotify;
				if (needNotify) {
					showPaidNotify();
				}
			}
		}
	}

	public void showNoticeDialog(long delay) {
		// Requires ChargeWrapper.chargeWrapper to be loaded; the delay is in milliseconds.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", ChargeWrapper.chargeWrapper.noticeTitle);
		map.put("content", ChargeWrapper.chargeWrapper.noticeContent);
		msg.obj = map;
		handler.sendMessageDelayed(msg, delay);
	}


}
