package com.ixlavik.android.frame.ui;

/** The charge center's answer: a method and amount picked, or the center closed. */
public interface PaymentListListener {
	void onCancel();

	void onPaymentSelected(int id, float price);
}
