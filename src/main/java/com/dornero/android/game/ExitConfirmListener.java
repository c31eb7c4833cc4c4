/*
 * Handles the exit dialog's confirm button. It first has GamePlugin.onExit hand an exit
 * notification for each registered OnAppExitListener plugin to post(), then reports OK, with no
 * message, to the handler if there is one.
 */
package com.dornero.android.game;

import android.app.Activity;
import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final GamePlugin outer;
    final Activity _activity;
    final PluginResultHandler _handler;
    ExitConfirmListener(GamePlugin outer,Activity activity,PluginResultHandler handler){
    	this.outer = outer;
    	this._activity = activity;
    	this._handler = handler;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		outer.onExit(_activity);

		if (_handler != null) {
			PluginResult pr = new PluginResult(PluginResult.Status.OK);
			_handler.onHandlePluginResult(pr);
		}

	}

}
