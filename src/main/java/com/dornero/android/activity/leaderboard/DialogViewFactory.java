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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.internal.ResourceManager;

/**
 * Builds density-aware views and drawables for the activity dialogs.
 */
public final class DialogViewFactory
{
  /**
   * Screen density at or above which drawables are used at their intrinsic size.
   */
  public static final float DENSITY_THRESHOLD = 1.5F;
  private Context context;
  private ResourceManager resourceManager;
  
  public DialogViewFactory(Context paramContext, ResourceManager paramResourceManager)
  {
    this.context = paramContext;
    this.resourceManager = paramResourceManager;
  }
  
  /**
   * Returns null for null input. Below density 1.5, the bitmap is shrunk by 1/1.5 on both axes,
   * for example 90x60 becomes 60x40. At or above 1.5 the same drawable is returned unchanged. The
   * scaling path requires a BitmapDrawable.
   */
  public static Drawable scaleForDensity(Context paramContext, Drawable paramDrawable)
  {
    if (paramDrawable == null) {
      paramDrawable = null;
    } else if (!(paramContext.getResources().getDisplayMetrics().density >= 1.5F)) {
      int i = paramDrawable.getIntrinsicWidth();
      int j = paramDrawable.getIntrinsicHeight();
      Matrix localMatrix = new Matrix();
      // Each factor reduces to 1/1.5, whatever the size.
      localMatrix.postScale(i / 1.5F / i, j / 1.5F / j);
      Bitmap localBitmap = Bitmap.createBitmap(((BitmapDrawable)paramDrawable).getBitmap(), 0, 0, i, j, localMatrix, true);
      paramDrawable = new BitmapDrawable(paramContext.getResources(), localBitmap);
    }
    return paramDrawable;
  }
  
  private Drawable scaleDrawable(Drawable paramDrawable)
  {
    return scaleForDensity(this.context, paramDrawable);
  }
  
  /**
   * Rounds to the nearest pixel. For example, 11dp at density 1.5 gives (int)(16.5 + 0.5) = 17.
   */
  public final int dpToPx(float paramFloat)
  {
    return (int)(this.context.getResources().getDisplayMetrics().density * paramFloat + 0.5F);
  }
  
  /**
   * A horizontal row with a label and a clearable single-line input. paramInt becomes the input's
   * view id so callers can find it later.
   */
  public final LinearLayout createInputRow(String paramString1, int paramInt, String paramString2, boolean paramBoolean)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    localLinearLayout.setOrientation(0);
    // 16 is CENTER_VERTICAL, which lines up the label with the input.
    localLinearLayout.setGravity(16);
    Object localObject = new TextView(this.context);
    ((TextView)localObject).setPadding((int)(this.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F), 0, 0, 0);
    ((TextView)localObject).setBackgroundColor(0);
    ((TextView)localObject).setText(paramString1);
    ((TextView)localObject).setTextColor(Color.parseColor("#993816"));
    localLinearLayout.addView((View)localObject, new LinearLayout.LayoutParams(-2, -2));
    ClearableEditText localClearableEditText = new ClearableEditText(this.context);
    localClearableEditText.setId(paramInt);
    // Opaque black text (0xFF000000).
    localClearableEditText.setTextColor(-16777216);
    localClearableEditText.setSingleLine(true);
    localClearableEditText.setClearDrawables(this.resourceManager.getDrawable("dgc_edit_clear.png"), this.resourceManager.getDrawable("dgc_edit_clear_action.png"));
    localClearableEditText.setBackgroundColor(0);
    // Padding is 10dp on the left and right and 8dp on the top and bottom, each rounded like
    // dpToPx.
    localClearableEditText.setPadding((int)(this.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F), (int)(this.context.getResources().getDisplayMetrics().density * 8.0F + 0.5F), (int)(this.context.getResources().getDisplayMetrics().density * 10.0F + 0.5F), (int)(this.context.getResources().getDisplayMetrics().density * 8.0F + 0.5F));
    localClearableEditText.setHint(paramString2);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    // Weight 1 lets the input take all the width the label leaves.
    localLayoutParams.weight = 1.0F;
    localLinearLayout.addView(localClearableEditText, localLayoutParams);
    return localLinearLayout;
  }
  
  /**
   * Divides by 1.5 before scaling. For example, 30dp at density 3 gives 3 * 20 + 0.5, which
   * truncates to 60px.
   */
  public final int dpToPxScaled(float paramFloat)
  {
    return (int)(this.context.getResources().getDisplayMetrics().density * (paramFloat / 1.5F) + 0.5F);
  }
  
  /**
   * A shape filled white with a 2px light-grey anti-aliased outline.
   */
  public static final class BorderedShapeDrawable
    extends ShapeDrawable
  {
    private Paint borderPaint = new Paint(1);
    private Paint fillPaint;
    
    private BorderedShapeDrawable(Shape paramShape)
    {
      super(paramShape);
      this.borderPaint.setStyle(Paint.Style.STROKE);
      this.borderPaint.setColor(Color.parseColor("#E6E6E6"));
      this.borderPaint.setStrokeWidth(2.0F);
      this.fillPaint = new Paint(getPaint());
      this.fillPaint.setColor(-1);
    }
    
    private Paint getBorderPaint()
    {
      return this.borderPaint;
    }
    
    @Override
    protected final void onDraw(Shape paramShape, Canvas paramCanvas, Paint paramPaint)
    {
      // The fill is drawn first so the border stays visible on top of it.
      paramShape.draw(paramCanvas, this.fillPaint);
      paramShape.draw(paramCanvas, this.borderPaint);
    }
  }
}
