/*
 * Draws a page-curl effect over a page bitmap, folding the corner at (cornerX, cornerY) along the
 * perpendicular bisector of the segment from that corner to touchPoint. The rest of the page stays
 * visible, the turned-over part is drawn as a dimmed mirror image, and gradient shadows run along
 * the fold edges. onMeasure creates the paths, gradients, paint, matrix and scroller, so it must
 * run before drawing. computeScroll animates touchPoint along the scroller and, when the scroll
 * ends, hides the view and drops the bitmap.
 */
package com.belvodex.menu.ui.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Scroller;

public class PageWidget extends View {

	/**
	 * Page corner that is folded; all fold geometry is measured from it.
	 */
	private int cornerX;
	private int cornerY;
	Paint paint;
	Bitmap pageBitmap;
	/**
	 * Current position of the folded corner. computeScroll moves it, and onDraw pulls it back when
	 * the curl would leave the page.
	 */
	PointF touchPoint;
	private Path pagePath;
	/**
	 * Start of the first curve on the corner's row; endPoint is its counterpart on the corner's
	 * column.
	 */
	PointF startPoint;
	PointF endPoint;
	private Path shadowPath;
	/**
	 * Ends of the fold line: controlPoint lies on the corner's row and cornerPoint on its column.
	 * Each also serves as a Bézier control point.
	 */
	PointF controlPoint;
	/**
	 * vertex1 and vertex3 are the midpoints of the two fold curves; vertex2 and crossPoint are
	 * where those curves end.
	 */
	PointF vertex1;
	PointF vertex2;
	boolean finished;
	PointF cornerPoint;
	PointF vertex3;
	PointF crossPoint;
	GradientDrawable topShadow;
	GradientDrawable bottomShadow;
	GradientDrawable frontShadowRight;
	GradientDrawable frontShadowLeft;
	GradientDrawable backShadowRight;
	GradientDrawable backShadowLeft;
	GradientDrawable foldShadowRight;
	GradientDrawable foldShadowLeft;
	float shadowWidth;
	/**
	 * Distance from touchPoint to the corner; the front shadow is a sixth of it wide.
	 */
	float pageDiagonal;
	Scroller scroller;
	/**
	 * Chooses which side of each edge the shadows extend to and which gradient of each pair is
	 * used.
	 */
	boolean isForward;
	ColorMatrixColorFilter shadowFilter;
	float midX;
	float midY;
	Matrix matrix;
	/**
	 * 3×3 values for the reflection matrix; onDraw rewrites only the four rotation entries.
	 */
	float[] matrixValues;
	int[] foldColors;
	int[] frontColors;
	float rotateDegrees;
	private int viewWidth;
	private int viewHeight;
	private boolean isFlat;

	public PageWidget(Context context) {
		super(context);
		touchPoint = new PointF();
		startPoint = new PointF();
		endPoint = new PointF();
		controlPoint = new PointF();
		vertex1 = new PointF();
		cornerPoint = new PointF();
		vertex3 = new PointF();
	}

	// Intersection of the line through point1 and point2 with the line through point3 and point4.
	private static PointF computeCrossPoint(PointF point1, PointF point2,
			PointF point3, PointF point4) {
		PointF pointf = new PointF();
		// Each line is taken as y = slope·x + intercept. For (0,0)-(2,2) and (0,2)-(2,0) the
		// slopes are 1 and −1 and the intercepts 0 and 2, giving (1, 1). Points that share an x
		// make the float division produce infinity or NaN.
		float slope1 = (point2.y - point1.y) / (point2.x - point1.x);
		float intercept1 = (point1.x * point2.y - point2.x * point1.y)
				/ (point1.x - point2.x);
		float slope2 = (point4.y - point3.y) / (point4.x - point3.x);
		float intercept2 = (point3.x * point4.y - point4.x * point3.y)
				/ (point3.x - point4.x);
		pointf.x = (intercept2 - intercept1) / (slope1 - slope2);
		pointf.y = slope1 * pointf.x + intercept1;
		return pointf;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While scrolling, each step copies the scroller position into touchPoint and redraws.
		// Reaching the final position, or the scroller stopping before finished was set, hides the
		// view and releases the bitmap.
		if (scroller.computeScrollOffset()) {
			float currX = scroller.getCurrX();
			float currY = scroller.getCurrY();
			int finalY = scroller.getFinalY();
			if (currX == scroller.getFinalX() && currY == finalY) {
				setVisibility(GONE);
				finished = true;
				pageBitmap = null;
			}
			touchPoint.x = currX;
			touchPoint.y = currY;
			postInvalidate();
		} else if (!finished) {
			setVisibility(GONE);
			pageBitmap = null;
			finished = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageBitmap != null && isFlat) {
			canvas.drawBitmap(pageBitmap, 0.0F, 0.0F, null);
		} else if (pageBitmap != null && !isFlat) {
			// controlPoint and cornerPoint are where the perpendicular bisector of the
			// touch-to-corner segment meets the corner's row and column. Example: corner (480,
			// 800) and touch (400, 700) give midpoint (440, 750), controlPoint.x = 440 − 50²/40 =
			// 377.5 and cornerPoint.y = 750 − 40²/50 = 718.
			midX = (touchPoint.x + cornerX) / 2.0F;
			midY = (touchPoint.y + cornerY) / 2.0F;
			controlPoint.x = midX - ((cornerY - midY) * (cornerY - midY))
					/ (cornerX - midX);
			controlPoint.y = cornerY;
			cornerPoint.x = cornerX;
			cornerPoint.y = midY - ((cornerX - midX) * (cornerX - midX))
					/ (cornerY - midY);
			// startPoint sits half the controlPoint-to-corner distance past controlPoint: 377.5 −
			// 102.5/2 = 326.25 in the example.
			startPoint.x = controlPoint.x - (cornerX - controlPoint.x) / 2.0F;
			startPoint.y = cornerY;
			// When the touch is within the width but the curve would start outside it, the fold is
			// recomputed so the curve starts on the page. The touch-to-corner offset is first
			// shrunk on both axes by the ratio viewWidth / startPoint.x.
			if (touchPoint.x > 0.0F
					&& touchPoint.x < viewWidth
					&& (startPoint.x < 0.0F || startPoint.x > viewWidth)) {
				if (startPoint.x < 0.0F)
					startPoint.x = viewWidth - startPoint.x;
				float distanceX = Math.abs(cornerX - touchPoint.x);
				float scaledX = (viewWidth * distanceX) / startPoint.x;
				touchPoint.x = Math.abs(cornerX - scaledX);
				float scaledY = (Math.abs(cornerX - touchPoint.x)
						* Math.abs(cornerY - touchPoint.y) / distanceX);
				touchPoint.y = Math.abs(cornerY - scaledY);
				midX = (touchPoint.x + cornerX) / 2.0F;
				midY = (touchPoint.y + cornerY) / 2.0F;
				controlPoint.x = midX
						- ((cornerY - midY) * (cornerY - midY))
						/ (cornerX - midX);
				controlPoint.y = cornerY;
				cornerPoint.x = cornerX;
				cornerPoint.y = midY
						- ((cornerX - midX) * (cornerX - midX))
						/ (cornerY - midY);
				startPoint.x = controlPoint.x - (cornerX - controlPoint.x)
						/ 2.0F;
			}
			endPoint.x = cornerX;
			// Mirrors the startPoint rule on the corner's column: 718 − 82/2 = 677 in the example.
			endPoint.y = cornerPoint.y - (cornerY - cornerPoint.y) / 2.0F;
			pageDiagonal = (float) Math.hypot(touchPoint.x - cornerX,
					touchPoint.y - cornerY);
			// The curves end where the lines from touchPoint through controlPoint and through
			// cornerPoint cross the line from startPoint to endPoint.
			vertex2 = computeCrossPoint(touchPoint, controlPoint, startPoint,
					endPoint);
			crossPoint = computeCrossPoint(touchPoint, cornerPoint, startPoint,
					endPoint);
			// (P0 + 2·P1 + P2) / 4 is a quadratic Bézier's point at t = 0.5, so these are the
			// midpoints of the two fold curves.
			vertex1.x = (startPoint.x + controlPoint.x * 2.0F + vertex2.x) / 4F;
			vertex1.y = (controlPoint.y * 2.0F + startPoint.y + vertex2.y) / 4F;
			vertex3.x = (endPoint.x + cornerPoint.x * 2.0F + crossPoint.x) / 4F;
			vertex3.y = (cornerPoint.y * 2.0F + endPoint.y + crossPoint.y) / 4F;
			Bitmap bitmap = pageBitmap;
			Path path = pagePath;
			// Outline of the folded region: a curve to vertex2, out to the touch point, back to
			// crossPoint, a curve to endPoint, then the corner.
			pagePath.reset();
			pagePath.moveTo(startPoint.x, startPoint.y);
			pagePath.quadTo(controlPoint.x, controlPoint.y, vertex2.x,
					vertex2.y);
			pagePath.lineTo(touchPoint.x, touchPoint.y);
			pagePath.lineTo(crossPoint.x, crossPoint.y);
			pagePath.quadTo(cornerPoint.x, cornerPoint.y, endPoint.x, endPoint.y);
			pagePath.lineTo(cornerX, cornerY);
			pagePath.close();
			canvas.save();
			// XOR against the full canvas clip draws the page everywhere except inside the folded
			// region.
			canvas.clipPath(path, Region.Op.XOR);
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
			canvas.restore();
			// Strip from the curve start points through the curve midpoints to the corner; the
			// front shadow is drawn only where it overlaps the folded region.
			shadowPath.reset();
			shadowPath.moveTo(startPoint.x, startPoint.y);
			shadowPath.lineTo(vertex1.x, vertex1.y);
			shadowPath.lineTo(vertex3.x, vertex3.y);
			shadowPath.lineTo(endPoint.x, endPoint.y);
			shadowPath.lineTo(cornerX, cornerY);
			shadowPath.close();
			// Angle taken from the fold line's ends; the axis-aligned gradients are rotated by it
			// about startPoint so they lie along the fold.
			rotateDegrees = (float) Math.toDegrees(Math.atan2(controlPoint.x
					- cornerX, cornerPoint.y - cornerY));
			int frontLeft;
			int frontRight;
			GradientDrawable gradientdrawable;
			// Example: a touch-to-corner distance of hypot(80, 100) ≈ 128 gives a strip about 21
			// px wide.
			if (isForward) {
				frontLeft = (int) startPoint.x;
				frontRight = (int) (startPoint.x + pageDiagonal / 6.0F);
				gradientdrawable = frontShadowLeft;
			} else {
				frontLeft = (int) (startPoint.x - pageDiagonal / 6.0F);
				frontRight = (int) startPoint.x;
				gradientdrawable = frontShadowRight;
			}
			canvas.save();
			canvas.clipPath(pagePath);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);
			canvas.rotate(rotateDegrees, startPoint.x, startPoint.y);
			gradientdrawable.setBounds(frontLeft, (int) startPoint.y,
					frontRight, (int) (shadowWidth + startPoint.y));
			gradientdrawable.draw(canvas);
			canvas.restore();
			double foldAngle;
			// 0.7853981633974483 is π/4. The result sets the direction of a fixed 35.35 offset
			// from touchPoint to the wedge tip (tipX, tipY).
			if (isForward)
				foldAngle = 0.7853981633974483D - Math.atan2(
						controlPoint.y - touchPoint.y, touchPoint.x
								- controlPoint.x);
			else
				foldAngle = 0.7853981633974483D - Math.atan2(
						touchPoint.y - controlPoint.y, touchPoint.x
								- controlPoint.x);
			double offsetX = 35.35D * Math.cos(foldAngle);
			double offsetY = Math.sin(foldAngle) * 35.35D;
			float tipX = (float) (offsetX + touchPoint.x);
			float tipY;
			if (isForward)
				tipY = (float) (offsetY + touchPoint.y);
			else
				tipY = (float) (touchPoint.y - offsetY);
			// Wedge beside the edge from touchPoint to controlPoint, clipped to outside the fold
			// so the shadow falls on the uncovered page.
			shadowPath.reset();
			shadowPath.moveTo(tipX, tipY);
			shadowPath.lineTo(touchPoint.x, touchPoint.y);
			shadowPath.lineTo(controlPoint.x, controlPoint.y);
			shadowPath.lineTo(startPoint.x, startPoint.y);
			shadowPath.close();
			canvas.save();
			canvas.clipPath(pagePath, Region.Op.XOR);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);
			int foldLeft;
			int foldRight;
			GradientDrawable foldShadow;
			if (isForward) {
				foldLeft = (int) controlPoint.x;
				foldRight = (int) controlPoint.x + 10;
				foldShadow = foldShadowLeft;
			} else {
				foldLeft = (int) (controlPoint.x - 10.0F);
				foldRight = (int) controlPoint.x + 1;
				foldShadow = foldShadowRight;
			}
			// The 10 px gradient is laid out as a vertical strip ending at controlPoint, then
			// rotated to follow the edge toward touchPoint.
			canvas.rotate((float) Math.toDegrees(Math.atan2(touchPoint.x
					- controlPoint.x, controlPoint.y - touchPoint.y)),
					controlPoint.x, controlPoint.y);
			foldShadow.setBounds(foldLeft, (int) (controlPoint.y - shadowWidth),
					foldRight, (int) controlPoint.y);
			foldShadow.draw(canvas);
			canvas.restore();
			// Same wedge and clipping for the edge from touchPoint to cornerPoint, using the top
			// and bottom gradients.
			shadowPath.reset();
			shadowPath.moveTo(tipX, tipY);
			shadowPath.lineTo(touchPoint.x, touchPoint.y);
			shadowPath.lineTo(cornerPoint.x, cornerPoint.y);
			shadowPath.lineTo(endPoint.x, endPoint.y);
			shadowPath.close();
			canvas.save();
			canvas.clipPath(pagePath, Region.Op.XOR);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);
			int edgeTop;
			int edgeBottom;
			GradientDrawable edgeShadow;
			if (isForward) {
				edgeTop = (int) cornerPoint.y;
				edgeBottom = (int) (cornerPoint.y + 10.0F);
				edgeShadow = bottomShadow;
			} else {
				edgeTop = (int) (cornerPoint.y - 10.0F);
				edgeBottom = (int) (cornerPoint.y + 1.0F);
				edgeShadow = topShadow;
			}
			canvas.rotate((float) Math.toDegrees(Math.atan2(cornerPoint.y
					- touchPoint.y, cornerPoint.x - touchPoint.x)),
					cornerPoint.x, cornerPoint.y);
			// edgeLength measures cornerPoint from the view origin, subtracting viewHeight from y
			// when cornerPoint is above the view. Above shadowWidth, it shifts the gradient left
			// by that length; otherwise the gradient ends at cornerPoint.
			float edgeY = cornerPoint.y < 0.0F ? cornerPoint.y - viewHeight
					: cornerPoint.y;
			int edgeLength = (int) Math.hypot(cornerPoint.x, edgeY);
			if (edgeLength > shadowWidth)
				edgeShadow.setBounds((int) (cornerPoint.x - 25.0F) - edgeLength,
						edgeTop, (int) (cornerPoint.x + shadowWidth) - edgeLength,
						edgeBottom);
			else
				edgeShadow.setBounds((int) (cornerPoint.x - shadowWidth),
						edgeTop, (int) cornerPoint.x, edgeBottom);
			edgeShadow.draw(canvas);
			canvas.restore();
			Bitmap bitmap1 = pageBitmap;
			// Smaller of the gaps between each control point and the midpoint of it and its curve
			// end; the int casts truncate. Example: (int)(326.25 + 377.5)/2 = 351 gives a gap of
			// 26.5, and (int)(677 + 718)/2 = 697 gives 21, so the result is 21.
			float backWidth = Math.min(
					Math.abs((int) (startPoint.x + controlPoint.x) / 2
							- controlPoint.x),
					Math.abs((int) (endPoint.y + cornerPoint.y) / 2
							- cornerPoint.y));
			// Region between the curve midpoints and the fold tip, where the page's back shows.
			shadowPath.reset();
			shadowPath.moveTo(vertex3.x, vertex3.y);
			shadowPath.lineTo(vertex1.x, vertex1.y);
			shadowPath.lineTo(vertex2.x, vertex2.y);
			shadowPath.lineTo(touchPoint.x, touchPoint.y);
			shadowPath.lineTo(crossPoint.x, crossPoint.y);
			shadowPath.close();
			int backLeft;
			int backRight;
			GradientDrawable backShadow;
			if (isForward) {
				backLeft = (int) (startPoint.x - 1.0F);
				backRight = (int) (backWidth + startPoint.x + 1.0F);
				backShadow = backShadowLeft;
			} else {
				backLeft = (int) (startPoint.x - backWidth - 1.0F);
				backRight = (int) (startPoint.x + 1.0F);
				backShadow = backShadowRight;
			}
			canvas.save();
			canvas.clipPath(pagePath);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);
			paint.setColorFilter(shadowFilter);
			// Reflection of the page across the fold line.
			float foldLength = (float) Math.hypot(cornerX - controlPoint.x,
					cornerPoint.y - cornerY);
			float foldCos = (cornerX - controlPoint.x) / foldLength;
			float foldSin = (cornerPoint.y - cornerY) / foldLength;
			// (foldCos, foldSin) is the unit direction from controlPoint to cornerPoint, and these
			// entries form a reflection across that line. Translating by −controlPoint first and
			// back afterwards keeps the fold line fixed.
			matrixValues[0] = 1.0F - 2.0F * foldSin * foldSin;
			matrixValues[1] = 2.0F * foldCos * foldSin;
			matrixValues[3] = matrixValues[1];
			matrixValues[4] = 1.0F - 2.0F * foldCos * foldCos;
			matrix.reset();
			matrix.setValues(matrixValues);
			matrix.preTranslate(-controlPoint.x, -controlPoint.y);
			matrix.postTranslate(controlPoint.x, controlPoint.y);
			canvas.drawBitmap(bitmap1, matrix, paint);
			// Cleared so the shared paint does not dim later draws.
			paint.setColorFilter(null);
			canvas.rotate(rotateDegrees, startPoint.x, startPoint.y);
			backShadow.setBounds(backLeft, (int) startPoint.y, backRight,
					(int) (startPoint.y + shadowWidth));
			backShadow.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Each measure pass recreates every drawing object and resets touchPoint. This also replaces
	 * the scroller and so drops any scroll in progress.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = width;
		viewHeight = height;
		pagePath = new Path();
		shadowPath = new Path();
		// Each gradient pair runs between a colour whose alpha byte is zero and a more opaque one,
		// so the shadows fade out.
		int backColors[] = { 0x333333, 0xb0333333 };
		backShadowRight = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT,
				backColors);
		backShadowRight
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backShadowLeft = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT,
				backColors);
		backShadowLeft
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		frontColors = new int[] { 0xff111111, 0x111111 };
		frontShadowRight = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT,
				frontColors);
		frontShadowRight
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		frontShadowLeft = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT,
				frontColors);
		frontShadowLeft
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldColors = new int[] { 0x80111111, 0x111111 };
		foldShadowLeft = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT,
				foldColors);
		foldShadowLeft
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldShadowRight = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT,
				foldColors);
		foldShadowRight
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		bottomShadow = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				foldColors);
		bottomShadow
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		topShadow = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				foldColors);
		topShadow
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		ColorMatrix colorMatrix = new ColorMatrix();
		// Row by row, each colour channel keeps 55% and gains 80, and alpha keeps 20%, which
		// lightens and fades the mirrored back.
		float colorValues[] = { 0.55F, 0.0F, 0.0F, 0.0F, 80F, 0.0F, 0.55F, 0.0F, 0.0F,
				80F, 0.0F, 0.0F, 0.55F, 0.0F, 80F, 0.0F, 0.0F, 0.0F, 0.2F, 0.0F };
		colorMatrix.set(colorValues);
		shadowFilter = new ColorMatrixColorFilter(colorMatrix);
		matrix = new Matrix();
		matrixValues = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F };
		scroller = new Scroller(getContext());
		touchPoint.x = 0.01F;
		touchPoint.y = 0.01F;
	}
}
