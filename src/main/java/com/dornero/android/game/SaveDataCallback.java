/*
 * Reports the outcome of a save request to the handler of the SaveGameDataTask that owns this
 * callback, as ERROR with the server error's text or as OK with an empty message. With a null
 * handler nothing is reported.
 */
package com.dornero.android.game;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class SaveDataCallback implements RequestCallback {
	final SaveGameDataTask task;
	SaveDataCallback(SaveGameDataTask task){
		this.task = task;
	}
	@Override
	public final void onError(ServerError error) {
		if (task.handler != null) {
			PluginResult pr = new PluginResult(
					PluginResult.Status.ERROR, error.toString());
			task.handler.onHandlePluginResult(pr);
		}

	}

	@Override
	public final void onSuccess(Object _obj) {
		if (task.handler != null) {
			PluginResult pr = new PluginResult(
					PluginResult.Status.OK, "");

			task.handler.onHandlePluginResult(pr);
		}

	}
	
}
