/*
 * Handles taps on slot thumbnails. An empty slot becomes the selected one, while a tap on a filled
 * slot does nothing.
 */
package com.belvodex.menu.camera;

import android.view.View;

import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.camera.CameraHelper;

final class ImageItemClickListener implements View.OnClickListener {
	final CameraActivity activity;
		ImageItemClickListener(CameraActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View view) {
			if (CameraHelper.getInstance().isFocusing() || activity.capturing
					|| activity.shooting)
				return;

			Object oWhich = view.getTag();
			// The Integer tag is set on each image view in setupImageItems.
			if (oWhich instanceof Integer) {
				int which = (Integer) oWhich;
				// Only empty slots can be selected, so a new photo never replaces an existing one.
				if (!activity.slotFilled[which]) {
					EventTracker.trackEvent(activity.appContext,
							"order_photograph_checked");
					activity.selectItem(activity.selectedIndex, which);
					activity.selectedIndex = which;
				}

			}
		}

	}
