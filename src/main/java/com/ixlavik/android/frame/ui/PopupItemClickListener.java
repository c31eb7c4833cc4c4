/*
 * Copies the clicked item's text, with one leading space, into the target TextView, then closes
 * the owner's popup. The clicked view must be a TextView.
 */
package com.ixlavik.android.frame.ui;

import android.view.View;
import android.widget.TextView;

final class PopupItemClickListener implements View.OnClickListener {
    final ChargeDialogFactory owner;
    final TextView textView;

    PopupItemClickListener(ChargeDialogFactory owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        textView.setText(" " + ((TextView) v).getText().toString());
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
            owner.currentPopup = null;
        }
    }
}
