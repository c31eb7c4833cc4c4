package com.ixlavik.android.frame.ui;

import com.ixlavik.lib.plugin.PluginResult;

/** The exit confirmation of the charge center: confirming closes the payment as canceled. */
final class ExitDialogListener implements ExitTipCallback {
	final IxlavikActivity activity;

	ExitDialogListener(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.exitDialog.dismiss();
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}

	@Override
	public void onCancel() {
		activity.exitDialog.dismiss();
	}
}
