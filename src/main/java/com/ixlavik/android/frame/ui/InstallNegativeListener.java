package com.ixlavik.android.frame.ui;

import android.content.DialogInterface;

import com.ixlavik.lib.plugin.PluginResult;

/** The player won't install the companion app: the payment ends as canceled. */
final class InstallNegativeListener implements DialogInterface.OnClickListener {
	final IxlavikActivity activity;

	InstallNegativeListener(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
