/*
 * Attached to the prompt's checkbox. The box's state is read when Agree is pressed, in
 * FlowPromptAgreeListener, not on each change.
 */
package com.dornero.android.game;

import android.widget.CompoundButton;

final class FlowPromptCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FlowPromptChecker outer;
    FlowPromptCheckListener(FlowPromptChecker outer){
    	this.outer = outer;
    }
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

	}

}
