/*
 * A full-size overlay that fills its area with overlayColor and cuts a clear circle or rectangle
 * into it, with an optional icon in the hole. setCircle or setRect stores the shape and creates
 * the cut-out paint. The first onDraw after that renders the overlay into cacheBitmap at the
 * measured size, and later draws reuse it. setOverlayColor and recycleBitmap drop both the cache
 * and the paint, so a shape must be set again before anything shows. By default every touch is
 * consumed; enableTouch hands touches to RelativeLayout's normal handling.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.belvodex.menu.StyleableIds;

public class Cling extends RelativeLayout {
  private static String shapeCircular = "circular";
  private static String shapeRectangle = "rectangle";

  private boolean initialized;
  private int overlayColor = 0xBB000000;
  private String shape;
  private int centerX;
  private int centerY;
  private int circleRadius;
  private int rectLeft;
  private int rectRight;
  private int rectTop;
  private int rectBottom;
  private boolean passTouchThrough = true;
  private Drawable icon;
  private Paint paint;
  Bitmap cacheBitmap;

  public Cling(Context context) {
    this(context, null, 0);
    setWillNotDraw(false);
  }

  public Cling(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
    setWillNotDraw(false);
  }

  public Cling(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    // ViewGroups skip onDraw by default; clearing willNotDraw lets the overlay draw.
    setWillNotDraw(false);

    TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableIds.attrsSecondary, defStyle, 0);
    // Only the strings "circular" and "rectangle" select a cut-out; any other value leaves the
    // overlay whole.
    shape = attributes.getString(0);
    attributes.recycle();
  }

  /**
   * 初始化 - 应该是说被遮蔽的部分画笔
   */
  private void initPaint() {
    // The paint is created once; recycleBitmap clears initialized, so the next setCircle or
    // setRect makes a fresh one.
    if (!initialized) {
      paint = new Paint();

      // Under MULTIPLY the result alpha is source alpha times destination alpha, so this alpha-0
      // paint erases the shape it draws and cuts a clear hole.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
      paint.setColor(0xffffff);
      paint.setAlpha(0);
      paint.setAntiAlias(true);

      initialized = true;
    }
  }

  public final void enableTouch() {
    passTouchThrough = false;
  }

  public final void setOverlayColor(int color) {
    overlayColor = color;
    // The cached overlay holds the old color, so it is discarded.
    recycleBitmap();
    postInvalidate();
  }

  public final void setCircle(int x, int y, int radius) {
    this.centerX = x;
    this.centerY = y;
    this.circleRadius = radius;

    // An existing cacheBitmap is kept, so a new shape shows only after recycleBitmap or
    // setOverlayColor.
    shape = shapeCircular;
    initPaint();
  }

  public final void setRect(int left, int top, int right, int bottom) {
    this.rectLeft = left;
    this.rectTop = top;
    this.rectRight = right;
    this.rectBottom = bottom;

    shape = shapeRectangle;
    initPaint();
  }

  public final void recycleBitmap() {
    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
      cacheBitmap.recycle();
    }

    initialized = false;
    cacheBitmap = null;
  }

  /**
   * 绘制
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (initialized) {
      if (cacheBitmap == null) {
        int measuredWidth = getMeasuredWidth();
        // Before the first measure the width is 0, so nothing is cached and the next draw tries
        // again.
        if (measuredWidth > 0) {
          int measuredHeight = getMeasuredHeight();
          String opt = "w=" + measuredWidth + "|h=" + measuredHeight;

          cacheBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
          Canvas background = new Canvas(cacheBitmap);

          // 绘制overlay，为了遮蔽
          background.drawColor(overlayColor);

          /**
           * 遮罩绘制
           */
          if (shapeRectangle.equals(shape)
                  && rectLeft >= 0 && rectTop >= 0 && rectRight >= 0 && rectBottom >= 0) {
            // Reached only for the rectangle shape with all four coordinates at least 0; otherwise
            // the circle branch is tried, and if that also fails the overlay stays whole.
            background.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);

            if (icon != null) {
              // The icon is stretched to the rectangle's bounds.
              icon.setBounds(rectLeft, rectTop, rectRight, rectBottom);
              icon.draw(background);
            }
          } else if (shapeCircular.equals(shape)
                  && centerX >= 0 && centerY >= 0) {
            background.drawCircle(centerX, centerY, circleRadius, paint);

            if (icon != null) {
              // The icon keeps its intrinsic size, centered on the circle; a 48x48 icon at center
              // (100, 200) gets bounds 76,176 to 124,224.
              int w = icon.getIntrinsicWidth();
              int h = icon.getIntrinsicHeight();
              icon.setBounds(
                      centerX - w/2, centerY - h/2,
                      centerX + w/2, centerY + h/2);

              icon.draw(background);
            }
          }
        }
      }
    }

    if (cacheBitmap != null) {
      // Children are drawn after onDraw, so they appear above this overlay.
      canvas.drawBitmap(cacheBitmap, 0, 0, null);
    }
  }

  /**
   * 触摸事件的处理
   */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
     // By default the method returns true without handling the event, so touches stop here; after
     // enableTouch, RelativeLayout's handling decides.
     if (!passTouchThrough) {
	return super.onTouchEvent(event);
     } else {
	return true;
     }
   }
}
