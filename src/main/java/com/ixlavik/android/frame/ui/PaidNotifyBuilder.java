package com.ixlavik.android.frame.ui;

import android.app.AlertDialog;
import android.content.Context;

/** The "have you paid?" prompt of the payment screen. */
final class PaidNotifyBuilder extends AlertDialog.Builder {
	final IxlavikActivity activity;

	PaidNotifyBuilder(Context context, IxlavikActivity activity) {
		super(context);
		this.activity = activity;
	}
}
