/*
 * Swaps an ImageView between a pressed and a normal drawable by hand while the view is touched.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ImageTouchListener implements View.OnTouchListener {
    final HelpDialog owner;
    final ImageView imageView;
    final Drawable pressedDrawable;
    final Drawable normalDrawable;

    ImageTouchListener(HelpDialog owner, ImageView imageView,
            Drawable pressedDrawable, Drawable normalDrawable) {
        this.owner = owner;
        this.imageView = imageView;
        this.pressedDrawable = pressedDrawable;
        this.normalDrawable = normalDrawable;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int[] states = imageView.getDrawableState();

        StringBuilder sb = new StringBuilder();
        for (int j : states) {
            sb.append(j + ",");
        }

        // Down shows the pressed image; up or cancel restores the normal one, so a gesture that
        // ends in cancel also resets it. Moves leave the image unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            imageView.setImageDrawable(pressedDrawable);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            imageView.setImageDrawable(normalDrawable);
        }
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
