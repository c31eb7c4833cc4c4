package com.ixlavik.android.frame.ui;

import com.ixlavik.lib.plugin.PluginResult;

import java.util.Map;

/** The server order made before paying: its fields go into the payment params as order.*, then the payment starts. */
final class CreateOrderCallback implements IxlavikActivity.PaymentCallback {
	final IxlavikActivity activity;

	CreateOrderCallback(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Map<String, Object> result) {
		for (Map.Entry<String, Object> e : result.entrySet()) {
			activity.params.put("order." + e.getKey(), e.getValue());
		}
		activity.pay();
	}

	@Override
	public void onFailure(String msg) {
		activity.notifyTransaction(new PluginResult(PluginResult.Status.ERROR, msg));
	}
}
