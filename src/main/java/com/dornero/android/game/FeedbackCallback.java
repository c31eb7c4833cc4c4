/*
 * Turns the server's answer to a feedback post into a PluginResult: an error becomes ERROR
 * carrying the error's text, and success becomes OK with no message, without the response object.
 * With a null handler both outcomes are dropped silently.
 */
package com.dornero.android.game;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class FeedbackCallback implements RequestCallback {
	final GamePlugin outer;
	final PluginResultHandler handler;
	FeedbackCallback(GamePlugin outer,PluginResultHandler handler){
		this.outer = outer;
		this.handler = handler;
	}
	
	@Override
	public final void onError(ServerError error) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, error.toString()));
		}
	}

	@Override
	public final void onSuccess(Object _obj) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK));
		}
	}

}
