/*
 * Forwards a click to the callback's onCancel. ExitDialogFactory attaches it to the green button
 * labelled with the pay_exit_tip_cacel string.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.view.View;

import com.ixlavik.android.frame.ui.ExitTipCallback;

final class CancelClickListener implements View.OnClickListener {

    final ExitDialogFactory owner;
    final ExitTipCallback callback;

    CancelClickListener(ExitDialogFactory owner,
            final ExitTipCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        /**
         * 点击取消
         */
        callback.onCancel();
    }
}
