/*
 * Forwards a click to the callback's onConfirm. ExitDialogFactory attaches it to the white button
 * labelled with the pay_exit_tip_ok string.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.view.View;

import com.ixlavik.android.frame.ui.ExitTipCallback;

final class ExitConfirmListener implements View.OnClickListener {

    final ExitDialogFactory owner;
    final ExitTipCallback callback;

    ExitConfirmListener(ExitDialogFactory owner,
            final ExitTipCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onConfirm();

    }
}
