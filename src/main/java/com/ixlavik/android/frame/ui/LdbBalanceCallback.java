package com.ixlavik.android.frame.ui;

import com.ixlavik.android.frame.bean.ChargeWrapper;

/** The charge center at a fixed price: the methods with the player's balance. */
final class LdbBalanceCallback extends PaymentListCallback {

	LdbBalanceCallback(IxlavikActivity activity, float price) {
		super(activity, price);
	}

	@Override
	public void onChargeResult(ChargeWrapper result) {
		activity.showBalance = true;
		super.onChargeResult(result);
	}
}
