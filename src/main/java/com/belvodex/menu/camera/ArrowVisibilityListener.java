/*
 * Shows or hides the activity's left and right arrow views to match the state reported by the
 * image picker.
 */
package com.belvodex.menu.camera;

import android.view.View;

import com.dortefen.appcommons.views.ArrowStateListener;

final class ArrowVisibilityListener implements ArrowStateListener {
	final CameraActivity activity;
    ArrowVisibilityListener(CameraActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void onArrowStateChanged(Boolean showLeft, Boolean showRight) {
		// INVISIBLE rather than GONE keeps each arrow's layout space, so hiding one does not shift
		// the other views.
		if (showLeft)
			activity.leftArrow.setVisibility(View.VISIBLE);
		else
			activity.leftArrow.setVisibility(View.INVISIBLE);
		if (showRight)
			activity.rightArrow.setVisibility(View.VISIBLE);
		else
			activity.rightArrow.setVisibility(View.INVISIBLE);
	}
}
