/*
 * When a listener is set, any dismissal of the owner's dialog becomes a call to its onCancel; with
 * no listener the dismissal does nothing.
 */
package com.ixlavik.android.frame.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final ChargeDialogFactory owner;

    DismissListener(ChargeDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
