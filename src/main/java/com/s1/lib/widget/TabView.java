/*
 * A text view that changes its background, and optionally its text color, as touches arrive.
 * ACTION_DOWN shows the pressed look; ACTION_UP, ACTION_CANCEL or a move outside the view's bounds
 * restore the normal look. The useTextColors flag decides whether colors change along with the
 * drawables: setTextColors sets it and resetTextColor clears it. Every event is then passed on to
 * TextView, so its own click handling still runs.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public final class TabView extends TextView {
	protected static final String TAG = "TabView";

	public TabView(Context context) {
		super(context);
		return;
	}

	private TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		return;
	}

	private Drawable normalDrawable, pressedDrawable;
	private int normalTextColor, pressedTextColor;
	/**
	 * False by default, so until setTextColors runs, only the background changes on touch.
	 */
	private boolean useTextColors;

	private void resetTextColor() {
		this.useTextColors = false;
	}

	private void setTextColors(int normalColor, int pressedColor) {
		this.normalTextColor = normalColor;
		this.pressedTextColor = pressedColor;
		this.setTextColor(this.normalTextColor);
		this.useTextColors = true;
	}

	public final void setDrawables(Drawable normalDrawable,
			Drawable pressedDrawable) {
		this.normalDrawable = normalDrawable;
		this.pressedDrawable = pressedDrawable;
		this.setBackgroundDrawable(this.normalDrawable);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setBackgroundDrawable(this.pressedDrawable);
			if (useTextColors) {
				this.setTextColor(this.pressedTextColor);
			}
			break;

		// Once the normal look is restored here, moving back inside does not bring the pressed
		// look back; only a new ACTION_DOWN does.
		case MotionEvent.ACTION_MOVE:
			// Coordinates are relative to this view, so for a 100-pixel-wide view the normal look
			// returns once x reaches 101 or falls below 0.
			int x = (int) event.getX();
			int y = (int) event.getY();
			int width = this.getWidth();
			int height = this.getHeight();
			// 手指移出控件范围时恢复为普通状态
			if (x < 0 || y < 0 || x > width || y > height) {
				this.setBackgroundDrawable(normalDrawable);
				if (useTextColors) {
					this.setTextColor(this.normalTextColor);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.setBackgroundDrawable(this.normalDrawable);
			if (useTextColors) {
				this.setTextColor(this.normalTextColor);
			}
			break;

		default:

		}
		return super.onTouchEvent(event);
	}
}
