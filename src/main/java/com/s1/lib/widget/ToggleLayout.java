/*
 * Builds a checkbox-like control from an image with a text view placed to its right. The checked
 * field picks which of two drawables the image shows, and a null drawable leaves the current image
 * in place. Lifting a finger on the view flips the field, updates the image and then notifies the
 * listener. setChecked changes the state and the image without notifying anyone.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 由图片和文字组成的开关控件，触摸抬起或取消时切换选中状态
 */
public final class ToggleLayout extends RelativeLayout {
	
	private ImageView imageView;
	private boolean checked = false;
	private Drawable checkedDrawable, uncheckedDrawable;
	private TextView textView;

	public ToggleLayout(Context context) {
		super(context);
		
		imageView = new ImageView(context);
		// The text view's RIGHT_OF rule names this same id, so the two values must stay equal or
		// the text loses its place beside the image.
		imageView.setId(0xEE01);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		textView = new TextView(context);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 0xEE01);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		addView(textView, layoutParams);
		
		setFocusable(true);
		// View.onTouchEvent only consumes ACTION_DOWN when the view is clickable or
		// long-clickable. Without this, later events such as ACTION_UP would not reach this view
		// and it would never toggle.
		setLongClickable(true);
	}
	
	// 参数未使用，始终设置为固定的灰色
	public final void applyTextColor(int color) {
		textView.setTextColor(0xFF5E5E5E);
	}
	
	private void applyTextSize(float textSize) {
		textView.setTextSize(textSize);
	}
	
	private void toggle() {
		if (this.checked) {
			if (uncheckedDrawable != null) {
				imageView.setImageDrawable(uncheckedDrawable);
			}
			
			this.checked = false;
			
		} else {
			if (checkedDrawable != null) {
				imageView.setImageDrawable(checkedDrawable);
			}
			
			this.checked = true;
		}
		
		if (this.listener != null) {
			this.listener.onToggle(this.checked);
		}
	}
	
	private void refreshImage() {
		
		if (this.checked) {
			if (checkedDrawable != null) {
				imageView.setImageDrawable(checkedDrawable);
			}
			
		} else {
			if (uncheckedDrawable != null) {
				imageView.setImageDrawable(uncheckedDrawable);
			}
		}
	}
	
	/**
	 * Shows the unchecked drawable whatever the checked field currently holds, and replaces the
	 * image's layout params with the given ones.
	 */
	public final void setImages(Drawable uncheckedDrawable, Drawable checkedDrawable, LayoutParams layoutParams) {
		
		this.uncheckedDrawable = uncheckedDrawable;
		this.checkedDrawable = checkedDrawable;
		imageView.setImageDrawable(uncheckedDrawable);
		imageView.setLayoutParams(layoutParams);
	}
	
	private OnToggleListener listener;
	public final void setOnToggleListener(OnToggleListener listener) {
		this.listener = listener;
	}
	
	public final void setText(String text) {
		textView.setText(text);
	}
	
	/**
	 * The listener is not called here, so code that sets the state directly is not told about it
	 * the way a touch toggle would be.
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
		
		if (this.checked) {
			if (checkedDrawable != null) {
				imageView.setImageDrawable(checkedDrawable);
			}
			
		} else {
			if (uncheckedDrawable != null) {
				imageView.setImageDrawable(uncheckedDrawable);
			}
		}
	}
	

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
			
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			break;
			
		case MotionEvent.ACTION_UP:
			// Each ACTION_UP flips the state once; a cancelled gesture leaves it. The field changes
			// before the listener is called, so the listener sees the new value.
			if (this.checked) {
				if (uncheckedDrawable != null) {
					imageView.setImageDrawable(uncheckedDrawable);
				}
				this.checked = false;
					
			} else {
				if (checkedDrawable != null) {
					imageView.setImageDrawable(checkedDrawable);
				}
				this.checked = true;
			}
			
			if (listener != null) {
				listener.onToggle(this.checked);
			}
			break;
		default:		
		}
		// Returns what RelativeLayout's own handling reports, so focus and long-click handling
		// still run after the toggle.
		return super.onTouchEvent(event);
	}
	
	public interface OnToggleListener {
		public void onToggle(boolean state);
	}
}
