/*
 * Handles taps on a slot's delete icon. It empties that slot, re-enables capture if needed, and
 * selects the emptied slot so the next photo fills it.
 */
package com.belvodex.menu.camera;

import android.view.View;

import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.camera.CameraHelper;

	final class DeleteClickListener implements View.OnClickListener {
		final CameraActivity activity;

		DeleteClickListener(CameraActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			if (CameraHelper.getInstance().isFocusing() || activity.capturing
					|| activity.shooting)
				return;
			EventTracker.trackEvent(activity.appContext, "order_photograph_del");
			// The slot index is read from the id of the delete view's parent.
			int id = ((View) view.getParent()).getId();

			activity.clearItem(id);
			activity.refreshAfterDelete();
			activity.selectItem(activity.selectedIndex, id);
			activity.selectedIndex = id;
		}
	}
