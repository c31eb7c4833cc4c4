/*
 * Runs the activity's payment channel with the activity's params and routes the channel's result.
 * For a type-3 product or show type 2, a successful payment marks the activity as charged and
 * saves the method and price as the last ones used. It then updates the balance from the result,
 * or shows a wait dialog and reloads the charge info. Finally, the result either reopens the
 * payment list, goes to notifyTransaction, or is not passed on at all, depending on the fast-pay
 * and direct flags and the channel's charge-once setting.
 */
package com.ixlavik.android.frame.ui;

import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.google.gson.JsonObject;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.utils.BasicConfig;
import com.ixlavik.lib.utils.LogUtil;

/** Pays on the main thread through the payment channel; the channel answers through its result handler. */
final class PayTask implements Runnable {
	final IxlavikActivity activity;

	PayTask(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// pay answers through PayResultHandler, which reads the activity's fields when the answer
		// arrives, not when this task was built.
		activity.plugin.pay(activity, activity.params, new PayResultHandler(this));
	}

	static final class PayResultHandler implements PluginResultHandler {

		final PayTask payTask;

		PayResultHandler(PayTask task) {
			payTask = task;
		}

		@Override
		public void onHandlePluginResult(PluginResult pr) {
			try {
				// A failure here is only logged, so the result is still routed below.
				payTask.activity.putOrderId(pr);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if ((payTask.activity.item.product.type == 3 || payTask.activity.showType == 2)
					&& pr.getStatus() == PluginResult.Status.OK) {
				payTask.activity.chargedOnce = true;
				BasicConfig.putInt("last_method_id", payTask.activity.methodId);
				BasicConfig.putFloat("last_payment_price",
						payTask.activity.item.product.price);
				// 假如有返回新的balance,则直接使用
				try {
					// A text result makes this cast throw; the empty catch then skips both the
					// balance update and the refresh.
					JsonObject jsonor = (JsonObject) pr.getRawMessage();
					if (jsonor.has("balance")) {
						ChargeWrapper.chargeWrapper.balance = jsonor.get("balance")
								.getAsString();
						if (payTask.activity.paymentDialog != null) {
							// The balance is shown with two decimals, for example "12.5" becomes
							// "12.50", and only while the payment dialog is open.
							ChargeDialogFactory.updateBalance(String.format("%.2f",
									Float.parseFloat(ChargeWrapper.chargeWrapper.balance)));
						}
					} else {
						payTask.activity.showWaitDialog(payTask.activity.paymentPlugin
								.getString("wait_for_server_response"));
						ChargeWrapper.refreshInfo(new BalanceRefreshCallback(this));
					}

				} catch (Exception e) {
				}
			}
			LogUtil.d(
					"ixlavikActivity",
					"chargeonce:" + payTask.activity.paymentPlugin.getChargeOnce() + ","
							+ "type:" + payTask.activity.item.product.type + ","
							+ "result:" + pr.getStatus());
			// && binds before ||. With type 3, charge-once on and status OK, both clauses are
			// false and the result goes to notifyTransaction. With status CANCEL, the second
			// clause holds and the first branch runs.
			if (!payTask.activity.paymentPlugin.getChargeOnce()
					&& (payTask.activity.item.product.type == 3 || payTask.activity.showType == 2)
					|| (payTask.activity.item.product.type == 3 || payTask.activity.showType == 2)
						&& pr.getStatus() != PluginResult.Status.OK && pr.getStatus() != PluginResult.Status.CREATED_ORDER) {
				// If neither fast pay nor direct is set, the result is not passed on here.
				if (payTask.activity.isFastPay) {
					payTask.activity.showPaymentList(payTask.activity.price);
				} else if (payTask.activity.isDirect) {
					payTask.activity.notifyTransaction(pr);
				}
			} else {
				payTask.activity.notifyTransaction(pr);
			}
		}
	}
}
