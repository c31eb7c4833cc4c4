/*
 * An EditText that watches its own text: after every edit, the end (right) compound drawable is
 * reset to the normal clear icon if there is text, or removed if the field is empty. A touch
 * inside the icon's strip shows the pressed icon on down and clears the text on up. That
 * setText("") triggers afterTextChanged, which then removes the icon. Before setClearDrawables is
 * called, both icons are null and nothing is shown.
 */
package com.dornero.android.activity.leaderboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

/** An input with a clear icon at its end while it holds text; touching the icon (shown pressed) empties it. */
public final class ClearableEditText extends EditText implements TextWatcher {
  private Drawable clear;
  private Drawable clearPressed;

  public ClearableEditText(Context context)
  {
    super(context);
    addTextChangedListener(this);
  }

  public void setClearDrawables(Drawable normal, Drawable pressed)
  {
    this.clear = normal;
    this.clearPressed = pressed;
    showIcon(this.clear);
  }

  private void showIcon(Drawable icon)
  {
    setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? icon : null, null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    Drawable shown = getCompoundDrawables()[2];
    // The hit strip starts at width minus right padding minus the icon width; e.g. width 400,
    // padding 10 and icon 32 give x >= 358. Touches in the strip are consumed.
    if (shown != null && event.getX() >= getWidth() - getPaddingRight() - shown.getIntrinsicWidth())
    {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        showIcon(this.clearPressed);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        setText("");
      }
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    showIcon(this.clear);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
