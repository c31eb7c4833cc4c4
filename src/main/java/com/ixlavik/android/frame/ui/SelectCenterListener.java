/*
 * Handles the select center's outcomes. A picked method prepares payment at the product's price
 * and starts the channel; a cancel flags the request and ends it as CANCEL.
 */
package com.ixlavik.android.frame.ui;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;

/** The select center's answer: pay the product with the picked method, or cancel. */
final class SelectCenterListener {
	final IxlavikActivity activity;

	SelectCenterListener(IxlavikActivity activity) {
		this.activity = activity;
	}

	void onMethodSelected(int methodId) {
		activity.preparePayment(methodId, activity.item.product.price);
		// If preparePayment leaves params null, no payment starts and nothing is reported.
		if (activity.params != null) {
			activity.params.put("pay_from", Count.VALUE_CASUAL);
			activity.startPaymentPlugin();
		}
	}

	void onCancel() {
		activity.cancelRequested = true;
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
