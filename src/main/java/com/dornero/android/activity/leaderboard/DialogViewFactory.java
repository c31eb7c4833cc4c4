/*
 * Builds parts for the activity dialogs from a Context and a ResourceManager. These are
 * dp-to-pixel conversions from the display density, an input row with a label and a
 * ClearableEditText whose clear icons come from the resource manager, and a white shape drawable
 * with a grey border. Bitmaps are shrunk on screens below density 1.5.
 */
package com.dornero.android.activity.leaderboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.internal.ResourceManager;

public final class DialogViewFactory
{
  /**
   * Density at which drawables keep their size; below it, scaleForDensity shrinks them by this
   * same factor.
   */
  public static final float DENSITY_THRESHOLD = 1.5F;
  private Context context;
  private ResourceManager resourceManager;
  
  public DialogViewFactory(Context context, ResourceManager resourceManager)
  {
    this.context = context;
    this.resourceManager = resourceManager;
  }
  
  public static Drawable scaleForDensity(Context context, Drawable drawable)
  {
    // A null drawable comes back as null, and at or above density 1.5 the same drawable is
    // returned unchanged.
    if (drawable == null) {
      drawable = null;
    } else if (!(context.getResources().getDisplayMetrics().density >= DENSITY_THRESHOLD)) {
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      Matrix matrix = new Matrix();
      // Each axis scales by 1/1.5, so a 90x60 bitmap on a density-1.0 screen becomes 60x40.
      matrix.postScale(width / 1.5F / width, height / 1.5F / height);
      // Precondition: the drawable is a BitmapDrawable, or this cast throws.
      Bitmap bitmap = Bitmap.createBitmap(((BitmapDrawable)drawable).getBitmap(), 0, 0, width, height, matrix, true);
      drawable = new BitmapDrawable(context.getResources(), bitmap);
    }
    return drawable;
  }
  
  private Drawable scaleDrawable(Drawable drawable)
  {
    return scaleForDensity(this.context, drawable);
  }
  
  public final int dpToPx(float dp)
  {
    // Rounds half up: at density 1.5, 9 dp gives 13.5 + 0.5 = 14 px.
    return (int)(this.context.getResources().getDisplayMetrics().density * dp + 0.5F);
  }
  
  /**
   * A horizontal row with a label and a clearable single-line input. inputId becomes the input's
   * view id so callers can find it later.
   */
  public final LinearLayout createInputRow(String label, int inputId, String hint, boolean paramBoolean)
  {
    LinearLayout row = new LinearLayout(this.context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    // Centred vertically, which lines up the label with the input.
    row.setGravity(Gravity.CENTER_VERTICAL);
    TextView labelView = new TextView(this.context);
    // Same rounding as dpToPx: 10 dp of left padding is 20 px at density 2.0.
    labelView.setPadding((int)(this.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F), 0, 0, 0);
    labelView.setBackgroundColor(Color.TRANSPARENT);
    labelView.setText(label);
    labelView.setTextColor(Color.parseColor("#993816"));
    row.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    ClearableEditText input = new ClearableEditText(this.context);
    input.setId(inputId);
    input.setTextColor(Color.BLACK);
    input.setSingleLine(true);
    input.setClearDrawables(this.resourceManager.getDrawable("dgc_edit_clear.png"), this.resourceManager.getDrawable("dgc_edit_clear_action.png"));
    input.setBackgroundColor(Color.TRANSPARENT);
    // 10 dp left and right and 8 dp top and bottom, e.g. 30 and 24 px at density 3.0.
    input.setPadding((int)(this.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F), (int)(this.context.getResources().getDisplayMetrics().density * 8.0F + 0.5F), (int)(this.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F), (int)(this.context.getResources().getDisplayMetrics().density * 8.0F + 0.5F));
    input.setHint(hint);
    LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Weight 1 lets the input take the width the label leaves.
    inputParams.weight = 1.0F;
    row.addView(input, inputParams);
    return row;
  }
  
  public final int dpToPxScaled(float dp)
  {
    // Like dpToPx, but dp is divided by 1.5 first: at density 3.0, 15 dp gives 30 px.
    return (int)(this.context.getResources().getDisplayMetrics().density * (dp / 1.5F) + 0.5F);
  }
  
  public static final class BorderedShapeDrawable
    extends ShapeDrawable
  {
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint;
    
    private BorderedShapeDrawable(Shape shape)
    {
      super(shape);
      this.borderPaint.setStyle(Paint.Style.STROKE);
      this.borderPaint.setColor(Color.parseColor("#E6E6E6"));
      this.borderPaint.setStrokeWidth(2.0F);
      // The fill paint copies the drawable's own paint and then turns white; the border is a
      // separate 2-px anti-aliased stroke in light grey.
      this.fillPaint = new Paint(getPaint());
      this.fillPaint.setColor(Color.WHITE);
    }
    
    private Paint getBorderPaint()
    {
      return this.borderPaint;
    }
    
    @Override
    protected final void onDraw(Shape shape, Canvas canvas, Paint paint)
    {
      // Draws with its own two paints and ignores the paint passed in; the fill goes first so the
      // border stays on top.
      shape.draw(canvas, this.fillPaint);
      shape.draw(canvas, this.borderPaint);
    }
  }
}
