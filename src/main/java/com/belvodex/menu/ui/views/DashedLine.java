/*
 * Draws one dashed horizontal line across the full width at half the view's height. The path is
 * rebuilt on each draw so the line follows size changes.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线控件
 */
public class DashedLine extends View {

    private Paint paint;
    private Path path;

    public DashedLine(Context context) {
        super(context);
        initPaint();
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DEDEDE"));

        // Dashes and gaps are 5 px each, starting 1 px into the pattern; the stroke width stays at
        // the paint default 0, a one-pixel hairline.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(dashPathEffect);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // getHeight() / 2 is integer division, so an odd height such as 5 puts the line at y 2.
        path.moveTo(0, getHeight() / 2);
        path.lineTo(getWidth(), getHeight() / 2);
        canvas.drawPath(path, paint);
    }
}
