/*
 * Handles the Agree button of the flow prompt. It runs the caller's confirm listener with the
 * checkbox as the clicked view, stores the agree flag only when the box is ticked, then dismisses
 * the dialog.
 */
package com.dornero.android.game;

import android.content.DialogInterface;

import com.s1.lib.utils.BasicConfigStore;

final class FlowPromptAgreeListener implements DialogInterface.OnClickListener {
    final FlowPromptChecker outer;
    FlowPromptAgreeListener(FlowPromptChecker outer){
    	this.outer = outer;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (outer.confirmListener != null) {
            outer.confirmListener.onClick(outer.agreeCheckBox);
        }

        if (outer.agreeCheckBox != null && outer.agreeCheckBox.isChecked()) {
            // Same key string as FlowPromptChecker.AGREE_FLAG_KEY, which check() reads; once it is
            // true, later checks skip the dialog and call the listener with null.
            BasicConfigStore
                    .putBoolean("flow_prompt_agree_flag", true);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
	}

}
