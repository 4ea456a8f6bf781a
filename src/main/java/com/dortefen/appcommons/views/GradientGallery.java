/*
 * Gallery that draws the selected child scaled by 1.6 around a fixed pivot of 54 by 45 dip, and
 * every other child at 60% opacity.
 */
package com.dortefen.appcommons.views;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import com.dortefen.android.lib.util.device.DeviceInfo;

public class GradientGallery extends CashGallery {

	private Context context;

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		// Clearing resets the matrix and alpha, so no earlier child's transform carries over.
		t.clear();
		Matrix matrix = t.getMatrix();
		if (child == this.getSelectedView()) {

			matrix.setScale(1.6f, 1.6f,
					DeviceInfo.dipToPx(getContext(), 54),
					DeviceInfo.dipToPx(getContext(), 45));
			t.setAlpha(0.99999f);

		} else {
			t.setAlpha(0.6f);
		}

		// Returning true makes the Gallery apply this transformation to every child.
		return true;
	}

}
