package com.ixlavik.android.frame.ui;

import android.content.DialogInterface;

import com.ixlavik.lib.plugin.PluginResult;

/** The install prompt closed with back: the payment ends as canceled. */
final class InstallCancelListener implements DialogInterface.OnCancelListener {
	final IxlavikActivity activity;

	InstallCancelListener(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
