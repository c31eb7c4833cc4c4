/*
 * Gives a relative layout a two-look background. A normal and a pressed drawable are stored in
 * fields and then combined into a StateListDrawable, which becomes the background. Both setters
 * assign the fields first and only then call buildStateDrawable, which reads them, so the order
 * inside each setter matters.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public final class StateButton extends RelativeLayout {
	protected static final String TAG = "StateButton";

	@SuppressWarnings("unused")
	private StateButton(Context context) {
		super(context);
		return;
	}

	@SuppressWarnings("unused")
	private StateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		return;
	}

	/**
	 * A StateListDrawable uses the first entry whose states all match. The pressed entry comes
	 * first so that it wins over focus. Focused and unfocused states both reuse the normal
	 * drawable, and the empty set at the end catches every other state.
	 */
	private Drawable buildStateDrawable() {

		StateListDrawable drawable = new StateListDrawable();
		Drawable normal = normalDrawable;
		Drawable focused = normalDrawable;
		Drawable pressed = pressedDrawable;
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		drawable.addState(View.ENABLED_FOCUSED_STATE_SET, focused);
		drawable.addState(View.ENABLED_STATE_SET, normal);
		drawable.addState(View.FOCUSED_STATE_SET, focused);
		drawable.addState(View.EMPTY_STATE_SET, normal);
		return drawable;
	}

	private Drawable normalDrawable, pressedDrawable;

	private void setColors(int normalColor, int pressedColor) {
		this.normalDrawable = new ColorDrawable(normalColor);
		this.pressedDrawable = new ColorDrawable(pressedColor);
		this.setBackgroundDrawable(buildStateDrawable());
		return;
	}

	private void setDrawables(Drawable normalDrawable, Drawable pressedDrawable) {
		this.normalDrawable = normalDrawable;
		this.pressedDrawable = pressedDrawable;
		this.setBackgroundDrawable(buildStateDrawable());
		return;
	}
}
