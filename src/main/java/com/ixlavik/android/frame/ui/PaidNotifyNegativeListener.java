package com.ixlavik.android.frame.ui;

import android.content.DialogInterface;

import com.ixlavik.lib.plugin.PluginResult;

/** The player says the payment is not made: it ends as canceled. */
final class PaidNotifyNegativeListener implements DialogInterface.OnClickListener {
	final IxlavikActivity activity;

	PaidNotifyNegativeListener(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
