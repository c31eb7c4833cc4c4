package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** A payment channel run by the payment screen: it pays and follows the screen's life. */
public abstract class AbstractPaymentPlugin implements PaymentInterface {

	/** Pays for the order the params describe and answers through the handler. */
	public abstract void pay(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

	/** When the server order is made: 1 before paying, 2 after, 3 a local order id, 4 none. */
	public abstract int getCreateOrderPoint(PaymentMethod method);

	/** 2 for a product order, 8 for an online top-up. */
	public int getOrderType() {
		return 2;
	}

	public void orderCreateBeforePaid(HashMap<String, Object> args) {
	}

	public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) {
		return resultCode == Activity.RESULT_OK;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
	}
}
