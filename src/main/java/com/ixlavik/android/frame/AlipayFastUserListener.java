package com.ixlavik.android.frame;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.lib.internal.IxlavikCache;

/**
 * Each callback overwrites isAlipayFastUser in the "ixlavik_p" preferences with its outcome. The
 * string argument is ignored, and commit writes synchronously.
 */
final class AlipayFastUserListener implements Ixlavik.PaymentListener {
	@Override
	public final void onFail(final String s) {
		IxlavikCache
				.get()
				.getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0).edit()
				.putBoolean("isAlipayFastUser", false).commit();
	}

	@Override
	public final void onSuccess(final String s) {
		IxlavikCache
				.get()
				.getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0).edit()
				.putBoolean("isAlipayFastUser", true).commit();
	}
}
