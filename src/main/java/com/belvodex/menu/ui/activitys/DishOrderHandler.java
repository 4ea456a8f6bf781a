/*
 * Routes list-item messages from the pre-order screen to PreOrderDetailActivity, with msg.what
 * choosing between adding, removing, quantity changes and row selection. The add, remove and
 * quantity cases log an event before acting. The selection case toggles the activity's
 * selectedIndex, which is also used by the touch listener.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Handler;
import android.os.Message;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.EventTracker;

final class DishOrderHandler extends Handler {
	final PreOrderDetailActivity activity;

	DishOrderHandler(PreOrderDetailActivity activity) {

		this.activity = activity;

	}

	public final void handleMessage(final Message msg) {
		switch (msg.what) {

			// 增加商品
			case 1:
				// An arg1 of 7 opens the plain dish list and logs "0". Any other arg1 is logged
				// as-is and passed, with msg.obj cast to a String, to startAddOtherDish.
				if (msg.arg1 == 7) {

					EventTracker.trackEvent(activity, "selected_add", "0");
					activity.startAddDish("com.belvodex.menu.action.dish_list_dish");
				} else {

					EventTracker.trackEvent(activity, "selected_add", String.valueOf(msg.arg1));
					activity.startAddOtherDish(msg.arg1, (String) msg.obj);
				}
				break;
			// 删除商品
			case 2:
				EventTracker.trackEvent(activity, "selected_del");
				activity.removeDish((DishBean) msg.obj);
				break;
			// 增加商品
			case 7:
				EventTracker.trackEvent(activity, "selected_increase");
				activity.updatePriceViews();
				break;
			// 减少商品
			case 8:
				EventTracker.trackEvent(activity, "selected_lower");
				activity.updatePriceViews();
				break;
			// 选中或取消选中条目
			case 6:
				int position = (Integer) msg.obj;
				// Tapping the selected row again clears the selection to -1. Tapping a different
				// row collapses the old one first: with index 2 selected, tapping 5 calls
				// collapseItem(2) and then sets selectedIndex to 5.
				if (activity.selectedIndex == position) {

					activity.selectedIndex = -1;
				} else {
					activity.collapseItem(activity.selectedIndex);
					activity.selectedIndex = position;
				}
				break;
			default:
				break;
		}
	}
}
