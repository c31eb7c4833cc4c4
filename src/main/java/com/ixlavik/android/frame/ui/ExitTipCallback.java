package com.ixlavik.android.frame.ui;

/** The exit-confirmation panel's answer. */
public interface ExitTipCallback {
	void onConfirm();

	void onCancel();
}
