/*
 * Builds and shows the flow prompt on the thread that runs it, which check() arranges to be the UI
 * thread. The dialog holds the checker's text above a "do not show again" checkbox, with Exit and
 * Agree buttons. The new checkbox is stored in the checker, where the Agree listener reads it.
 */
package com.dornero.android.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FlowPromptShowTask implements Runnable {
    final FlowPromptChecker outer;
   final  Activity activity;
    FlowPromptShowTask(FlowPromptChecker outer,Activity activity){
    	this.outer = outer;
    	this.activity = activity;
    }
	@Override
	public final void run() {
		// The activity is used instead of the application context because an AlertDialog needs an
		// activity window to attach to.
		Context context = this.activity;
		
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(context);
        float k = com.s1.lib.utils.DeviceUtils
                .getDensity(context);

        // The horizontal padding is five units scaled by the density from DeviceUtils, then
        // truncated: k = 1.5 gives (int) 7.5 = 7 pixels per side.
        contentView.setPadding((int) (k * 5), 0, (int) (k * 5), 0);
        contentView.setText(outer.content);
        layout.addView(contentView);

        outer.agreeCheckBox = new CheckBox(context);
        outer.agreeCheckBox.setText("不再显示提醒");
        outer.agreeCheckBox.setOnCheckedChangeListener(new FlowPromptCheckListener(outer));
        layout.addView(outer.agreeCheckBox);

        // The dialog is not cancelable, so back or an outside touch cannot close it; one of the
        // two buttons must be pressed.
        builder.setView(layout)
                .setPositiveButton("退出",new FlowPromptExitListener(this.outer))
                .setNegativeButton("同意", new FlowPromptAgreeListener(this.outer))
                .setCancelable(false).show();
	}

}
