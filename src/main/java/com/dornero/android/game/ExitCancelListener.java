/*
 * Handles the exit dialog's cancel button by reporting CANCEL to the handler given at
 * construction, or doing nothing when that handler is null.
 */
package com.dornero.android.game;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final GamePlugin outer;
	final PluginResultHandler _handler;
	ExitCancelListener(GamePlugin outer,PluginResultHandler _handler){
		this.outer = outer;
		this._handler = _handler;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (_handler != null) {
			PluginResult pr = new PluginResult(PluginResult.Status.CANCEL);
			_handler.onHandlePluginResult(pr);
		}
	}
}
