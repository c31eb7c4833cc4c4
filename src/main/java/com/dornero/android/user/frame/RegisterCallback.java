/*
 * Handles the registration request. Failure records a REGISTER_FAILED action event and reports
 * RESULT_FAILED with the error text to the request's listener. Success saves the returned token
 * pair, then fetches account info through a RegisterAccountListener that wraps this callback.
 */
package com.dornero.android.user.frame;

import com.calbedex.track.CalbeDexAPI;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.ActionIds;
import com.dornero.android.user.frame.bean.RegisterInfo;

final class RegisterCallback implements RequestCallback {
	final UserPlugin plugin;
	final UserPlugin.LoginRequest callback;

	RegisterCallback(UserPlugin plugin, UserPlugin.LoginRequest request) {
		this.plugin = plugin;
		callback = request;
	}

	@Override
	public final void onError(ServerError error) {
		// The failure event is recorded even when no listener is attached.
		CalbeDexAPI.onActionReportEvent(Integer.valueOf(ActionIds.REGISTER_FAILED));
		if (callback.listener != null) {
			callback.listener.onResult(UserPlugin.LoginResultListener.RESULT_FAILED, error.toString());
		}
	}

	@Override
	public final void onSuccess(Object result) {
		// The cast relies on the request having been made with RegisterInfo as its result type;
		// any other object throws ClassCastException.
		RegisterInfo registerInfo = (RegisterInfo) result;
		String newTokenKey = registerInfo.token_key;
		String newTockenSecret = registerInfo.token_secret;
		plugin.saveToken(newTokenKey, newTockenSecret);

		// The account fetch starts only after the new token pair has been saved.
		plugin.getAccountInfo(new RegisterAccountListener(this), true);
	}
}
