package com.ixlavik.android.frame.ui;

import android.content.DialogInterface;

import com.ixlavik.lib.plugin.PluginResult;

/** The player says the payment is made: the result waits for the server's confirmation. */
final class PaidNotifyPositiveListener implements DialogInterface.OnClickListener {
	final IxlavikActivity activity;

	PaidNotifyPositiveListener(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyTransaction(new PluginResult(PluginResult.Status.WAIT));
	}
}
