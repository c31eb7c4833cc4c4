package com.ixlavik.android.frame.ui;

import android.app.ProgressDialog;

/** Shows the wait dialog with its text on the main thread. */
final class ShowWaitDialogTask implements Runnable {
	final IxlavikActivity activity;
	final String text;

	ShowWaitDialogTask(IxlavikActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.loadingDialog = ProgressDialog.show(activity, null, text, true, false);
		}
	}
}
