/*
 * Page indicator for a ViewFlow: it draws one inactive circle per view, plus one active circle
 * whose x offset follows the stored position. attachFlow stores the flow and its width.
 * onPageSelected makes the view visible, stores the position and redraws. Both methods start or
 * restart an IndicatorFadeTask when fadeStyle is above zero, and the end of a fade animation hides
 * the view. Radius, colors, fill styles, fade style and auto-hide come from styled attributes by
 * index.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.StyleableIds;

public class CircleFlowIndicator extends View implements Animation.AnimationListener,
		FlowListener {

	private ViewFlow viewFlow;

	private float radius = 4;

	int fadeStyle = 0;

	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int position = 0;

	private int viewWidth = 0;

	Animation fadeAnimation;

	public Animation.AnimationListener animationListener = this;

	private boolean autoHide = false;

	private IndicatorFadeTask fadeTask;

	public CircleFlowIndicator(Context context) {
		super(context);

		setPaintStyles(Color.WHITE, Color.WHITE, 1, 0);

	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.attrsPrimary);

		// Indices within StyleableIds.attrsPrimary: 8 active style, 4 active color, 7 inactive
		// style, 5 inactive color, 2 radius, 6 fade style, 3 auto-hide.
		int activeStyle = typedArray.getInt(8, 1);
		int activeColor = typedArray.getColor(4, Color.WHITE);

		int inactiveStyle = typedArray.getInt(7, 0);
		int inactiveColor = typedArray.getColor(5, 0x44FFFFFF);

		radius = typedArray.getDimension(2, radius);

		fadeStyle = typedArray.getInt(6, 0);
		autoHide = typedArray.getBoolean(3, false);

		setPaintStyles(activeColor, inactiveColor, activeStyle, inactiveStyle);

		typedArray.recycle();
	}

	private void scheduleFade() {
		if (fadeStyle > 0) {
			// A new task starts when none exists or the last one has stopped running; otherwise
			// resetElapsed is called on the running task instead of starting another.
			if (fadeTask == null || !fadeTask.running) {
				fadeTask = (IndicatorFadeTask) new IndicatorFadeTask(this)
						.execute();
			} else {
				fadeTask.resetElapsed();
			}
		}
	}

	private void setPaintStyles(int activeColor, int inactiveColor,
			int activeStyle, int inactiveStyle) {
		// Inactive circles are stroked unless their style is 1, and active circles are filled
		// unless their style is 0; the attribute defaults, 0 and 1, give hollow inactive and solid
		// active circles.
		switch (inactiveStyle) {
		case 1:
			inactivePaint.setStyle(Paint.Style.FILL);
			break;
		default:
			inactivePaint.setStyle(Paint.Style.STROKE);
		}

		inactivePaint.setColor(inactiveColor);

		switch (activeStyle) {
		case 0:
			activePaint.setStyle(Paint.Style.STROKE);
			break;
		default:
			activePaint.setStyle(Paint.Style.FILL);
		}

		activePaint.setColor(activeColor);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Three circles are drawn before any flow is attached.
		int count = 3;
		if (viewFlow != null) {
			count = viewFlow.getViewsCount();
		}

		float dX = 0;

		float dY = 0;

		float delX = 0;

		float posX = delX;

		float posY = radius;

		// Centers are three radii apart, one diameter plus a radius-wide gap; with radius 4 they
		// sit 12 px apart, the first at paddingLeft + 4.
		float divider = radius * 2 + radius;

		posX += dX;
		posY += dY;

		int paddingLeft = getPaddingLeft();
		posX += paddingLeft;

		for (int i = 0; i < count; i++) {

			canvas.drawCircle(posX + radius, posY + getPaddingTop(), radius,
					inactivePaint);

			posX += divider;
		}

		// 重新定位
		posX = delX;

		// cx is position * divider / viewWidth; for example, position 960, divider 12 and width
		// 480 give 24, two slots right. A viewWidth of 0 keeps the active circle on the first
		// slot.
		float cx = (viewWidth != 0) ? position * divider / viewWidth : 0;

		canvas.drawCircle(posX + radius + cx + paddingLeft, posY + getPaddingTop(),
				radius, activePaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int measuredWidth;
		if (widthMode == MeasureSpec.EXACTLY) {

			measuredWidth = widthSize;
		} else {

			int count = 3;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}

			// The width fits count diameters, count-1 radius-wide gaps, horizontal padding and 1
			// px; radius 4, three circles and no padding give 24 + 8 + 1 = 33.
			measuredWidth = (int) (radius * 2 * count + getPaddingLeft()
					+ getPaddingRight() + 1 + (radius * (count - 1)));
			if (widthMode == MeasureSpec.AT_MOST) {
				measuredWidth = Math.min(measuredWidth, widthSize);
			}
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int measuredHeight;
		if (heightMode == MeasureSpec.EXACTLY) {

			measuredHeight = heightSize;
		} else {

			// The height fits one diameter plus vertical padding and 1 px; AT_MOST caps both sizes
			// at the given limit.
			measuredHeight = (int) (radius * 2 + getPaddingTop()
					+ getPaddingBottom() + 1);

			if (heightMode == MeasureSpec.AT_MOST) {
				measuredHeight = Math.min(measuredHeight, heightSize);
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public final void onSelected(int position) {
	}

	@Override
	public final void attachFlow(ViewFlow viewFlow) {

		scheduleFade();

		this.viewFlow = viewFlow;
		// Before the flow is laid out its width is 0, so the active circle stays on the first slot
		// until onPageSelected reads the width again.
		viewWidth = this.viewFlow.getWidth();
		invalidate();
	}

	@Override
	public final void onPageSelected(int position) {
		// Showing the view here undoes the GONE that onAnimationEnd sets; viewFlow is dereferenced
		// below, so attachFlow must have run first.
		setVisibility(View.VISIBLE);
		scheduleFade();

		this.position = position;
		viewWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onAnimationEnd(Animation fadeAnimation) {
		// Hides the indicator once a fade animation reporting to this listener ends.
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
