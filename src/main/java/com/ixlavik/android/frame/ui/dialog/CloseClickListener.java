/*
 * Forwards a click on the exit dialog's close icon to the callback's onCancel, the same result as
 * the green button.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.view.View;

import com.ixlavik.android.frame.ui.ExitTipCallback;

final class CloseClickListener implements View.OnClickListener {

    final ExitDialogFactory owner;
    final ExitTipCallback callback;

    CloseClickListener(ExitDialogFactory owner, ExitTipCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onCancel();
    }
}
