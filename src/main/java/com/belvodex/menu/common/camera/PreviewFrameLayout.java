/*
 * RelativeLayout that sizes itself for a camera preview. A fixed preview size, when set, is used
 * exactly. Otherwise a positive aspect ratio shrinks the offered space to that ratio, and with
 * neither it measures like a plain RelativeLayout. Both setters request a new layout only when the
 * value changes, and setPreviewSize clears the ratio.
 */
package com.belvodex.menu.common.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {
	private double aspectRatio;
	private int previewHeight;
	private int previewWidth;

	public PreviewFrameLayout(final Context context) {
		super(context);
		this.aspectRatio = 0.0;
	}

	public PreviewFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the preview at width / height = ratio inside the space it is given. Takes effect only
	 * while no fixed preview size is set.
	 */
	public final void setAspectRatio(double ratio) {
		if (ratio <= 0.0) {
			throw new IllegalArgumentException();
		} else if (ratio != this.aspectRatio) {
			this.aspectRatio = ratio;
			requestLayout();
		}
	}

	/**
	 * Zero is allowed: setPreviewSize(0, 0) turns the fixed size off, and because the ratio is
	 * reset too, onMeasure falls back to the parent's specs.
	 */
	public final void setPreviewSize(int width, int height) {
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException();
		} else if (width != this.previewWidth || height != this.previewHeight) {
			this.previewHeight = height;
			this.previewWidth = width;
			this.aspectRatio = 0.0;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = 0;
		int height = 0;

		// The fixed size wins if either dimension is positive, so (320, 0) measures as exactly 320
		// by 0.
		if (previewHeight <= 0 && previewWidth <= 0) {
			if (aspectRatio > 0.0) {
				width = MeasureSpec.getSize(widthSpec);
				height = MeasureSpec.getSize(heightSpec);

				width -= (getPaddingLeft() + getPaddingRight());
				height -= (getPaddingTop() + getPaddingBottom());

				// Padding is removed first so the ratio applies to the content area. With ratio
				// 4/3 and no padding, 1000 by 600 gives width 600 * 4/3 = 800. 600 by 1000 gives
				// height 600 / (4/3) = 450.
				if (width > height * aspectRatio) {
					width = (int) (((double) height * aspectRatio) + 0.5);
				} else {
					height = (int) (((double) width / aspectRatio) + 0.5);
				}

				width += (getPaddingLeft() + getPaddingRight());
				height += (getPaddingTop() + getPaddingBottom());

				super.onMeasure(
						MeasureSpec.makeMeasureSpec(width,
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height,
								MeasureSpec.EXACTLY));
				return;
			} else {
				super.onMeasure(widthSpec, heightSpec);
				return;
			}
		} else {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(this.previewWidth,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.previewHeight,
							MeasureSpec.EXACTLY));
			return;
		}
	}
}
