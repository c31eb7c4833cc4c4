/*
 * Handles the prompt's Exit button by killing the app's own process, so no result reaches the
 * confirm listener and nothing is dismissed first.
 */
package com.dornero.android.game;

import android.content.DialogInterface;

final class FlowPromptExitListener implements DialogInterface.OnClickListener {
    final FlowPromptChecker outer;
    FlowPromptExitListener(FlowPromptChecker outer){
    	this.outer = outer;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 android.os.Process.killProcess(android.os.Process.myPid());

	}

}
