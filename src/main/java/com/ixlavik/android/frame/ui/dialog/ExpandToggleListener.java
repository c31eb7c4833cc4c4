/*
 * Toggles one FAQ row between open and closed. It shows or hides the answer text and convertView
 * together and swaps the arrow image through the owner's helpDialog.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ExpandToggleListener implements View.OnClickListener {

    final HelpDialog.FaqAdapter owner;

    final TextView finalTextAnswer;

    final View convertView;

    final ImageView arrowView;

    ExpandToggleListener(HelpDialog.FaqAdapter owner, TextView finalTextAnswer,
            View convertView, ImageView arrowView) {
        this.owner = owner;
        this.finalTextAnswer = finalTextAnswer;
        this.convertView = convertView;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View v) {

        // INVISIBLE also counts as closed, so a hidden answer always opens on the next click.
        // Closing uses GONE, which frees the answer's space as well.
        if ((finalTextAnswer.getVisibility() == View.GONE)
                || (finalTextAnswer.getVisibility() == View.INVISIBLE)) {
            finalTextAnswer.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
            owner.helpDialog.setImage(arrowView, "list_up_normal.png");
        } else {
            finalTextAnswer.setVisibility(View.GONE);
            convertView.setVisibility(View.GONE);
            owner.helpDialog.setImage(arrowView, "list_down_normal.png");

        }
    }
}
