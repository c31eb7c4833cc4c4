/*
 * Callback for loading the charge data. Both outcomes close the loading dialog. An error ends the
 * transaction as ERROR with the network-error text; a success shows the payment list.
 */
package com.ixlavik.android.frame.ui;

import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.lib.plugin.PluginResult;

/** The charge center's first page, once its data is read. */
class PaymentListCallback implements ChargeWrapper.Callback {
	final IxlavikActivity activity;
	final float price;

	PaymentListCallback(IxlavikActivity activity, float price) {
		this.activity = activity;
		this.price = price;
	}

	@Override
	public void onChargeError() {
		activity.closeLoadingDialog();
		activity.notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
				activity.paymentPlugin.getString("NETWORK_ERROR")));
	}

	@Override
	public void onChargeResult(ChargeWrapper result) {
		activity.closeLoadingDialog();
		// The price is stored before the list is drawn, so later steps read the same amount the
		// list shows.
		activity.price = price;
		activity.displayPaymentList(price);
	}
}
