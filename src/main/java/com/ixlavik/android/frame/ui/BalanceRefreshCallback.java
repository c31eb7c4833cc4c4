/*
 * Closes the pay activity's loading dialog whether the balance fetch fails or succeeds, and on
 * success shows the new balance in the charge center built last.
 */
package com.ixlavik.android.frame.ui;

import com.ixlavik.android.frame.bean.ChargeWrapper;

import java.util.Locale;

/** The balance read again after a top-up: shown in the charge center. */
final class BalanceRefreshCallback implements ChargeWrapper.Callback {
	final PayTask.PayResultHandler owner;

	BalanceRefreshCallback(PayTask.PayResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onChargeError() {
		owner.payTask.activity.closeLoadingDialog();
	}

	@Override
	public void onChargeResult(ChargeWrapper result) {
		owner.payTask.activity.closeLoadingDialog();
		// Formats with two decimals in the US locale, so "12.5" shows as 12.50 and the default
		// "-1" as -1.00; a balance that isn't a number throws NumberFormatException.
		ChargeDialogFactory.updateBalance(String.format(Locale.US, "%.2f", Float.parseFloat(result.balance)));
	}
}
