package com.ixlavik.android.frame.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ServerError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The charge center's data from the payment server: top-up methods, the player's balance, discounts and notice. */
public class ChargeWrapper {
	/** The last data read. */
	public static ChargeWrapper chargeWrapper;

	public ArrayList<ChargeMethod> result = new ArrayList<ChargeMethod>();
	public String balance = "-1";
	public Map<String, Object> discount = new HashMap<String, Object>();
	@SerializedName("notice_title")
	public String noticeTitle;
	@SerializedName("notice_content")
	public String noticeContent;

	public interface Callback {
		void onChargeError();

		void onChargeResult(ChargeWrapper result);
	}

	public static void requestInfo(final Callback callback) {
		RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/charge_info", new HashMap<String, Object>(),
				0x100101, null, new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						chargeWrapper = new Gson().fromJson(result.toString(), ChargeWrapper.class);
						callback.onChargeResult(chargeWrapper);
					}

					@Override
					public void onFail(ServerError error) {
						callback.onChargeError();
					}
				});
	}

	/** Reads the data again, after a top-up changed the balance. */
	public static void refreshInfo(Callback callback) {
		requestInfo(callback);
	}
}
