/*
 * Dismisses the owner's dialog, then clears the owner's helpView field.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final HelpDialog owner;

    DismissClickListener(HelpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.dialog.dismiss();
        owner.helpView = null;
    }
}
