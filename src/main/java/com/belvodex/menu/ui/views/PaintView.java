package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 涂抹视图: the user smears over the dish name in the photo below. The painted part of that photo
 * is what getPaintedBitmap hands on for recognition.
 */
public class PaintView extends View {

	private final Paint paint = new Paint();
	private final Path path = new Path();
	/**
	 * Bounds of all strokes so far, in view coordinates; empty while nothing is painted.
	 */
	private final RectF paintedBounds = new RectF();
	private float strokeWidth;

	public PaintView(Context context) {
		super(context);
		init(context);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(0x80, 0xFF, 0xCC, 0x00));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			// A tap without moving still paints a dot.
			path.lineTo(x + 0.1F, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		default:
			return true;
		}
		addToBounds(x, y);
		invalidate();
		return true;
	}

	private void addToBounds(float x, float y) {
		float half = strokeWidth / 2;
		if (paintedBounds.isEmpty()) {
			paintedBounds.set(x - half, y - half, x + half, y + half);
		} else {
			paintedBounds.union(x - half, y - half, x + half, y + half);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	/**
	 * Copies the part of src under the strokes, src being shown at this view's size (it is scaled
	 * to it). Returns null when nothing is painted. The copy never shares pixels with src.
	 */
	public final Bitmap getPaintedBitmap(Bitmap src) {
		if (src == null || paintedBounds.isEmpty() || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		float scaleX = src.getWidth() / (float) getWidth();
		float scaleY = src.getHeight() / (float) getHeight();
		Rect area = new Rect((int) (paintedBounds.left * scaleX), (int) (paintedBounds.top * scaleY),
				(int) (paintedBounds.right * scaleX), (int) (paintedBounds.bottom * scaleY));
		if (!area.intersect(0, 0, src.getWidth(), src.getHeight()) || area.isEmpty()) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(src, area, new Rect(0, 0, area.width(), area.height()), null);
		return result;
	}

	public final void clear() {
		path.reset();
		paintedBounds.setEmpty();
		invalidate();
	}

	/**
	 * Drops the strokes when the screen closes.
	 */
	public final void release() {
		clear();
	}
}
