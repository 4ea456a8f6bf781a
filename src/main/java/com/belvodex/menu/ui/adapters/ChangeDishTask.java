/*
 * Replaces one dish in the adapter's list with a replacement chosen by the service, in the
 * background. The constructor captures the dish at the given position, and doInBackground asks the
 * file service to add that dish to the quick menu. onPostExecute runs on the UI thread and copies
 * the first returned dish over the captured one in place, so the adapter's list sees the new dish
 * with no list update. The shared panelOpen flag is set true before the request and cleared after
 * it, and each outcome is logged as "1" for success or "2" for failure.
 */
package com.belvodex.menu.ui.adapters;

import android.os.AsyncTask;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

public final class ChangeDishTask
		extends AsyncTask {
	private DishBean dish4change;
	int position;
	final DishAdapter requestChangeDish;

	public ChangeDishTask(DishAdapter adapter, int position) {
		this.requestChangeDish = adapter;

		this.position = position;
		dish4change = requestChangeDish.dishes.get(position);

	}

	/**
	 * Any exception from the service is printed and gives null, which onPostExecute treats as a
	 * failure.
	 */
	private QuickMenuBean fetchChangedDish() {
		QuickMenuBean menu = null;
		try {
			menu = ServiceLocator.getFileService().addDishToQuickMenu(
					Application.getReservation(), dish4change,
					requestChangeDish.menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return menu;
	}

	protected final Object doInBackground(Object[] params) {
		return fetchChangedDish();
	}

	protected final void onPostExecute(Object result) {
		QuickMenuBean resultMenu = (QuickMenuBean) result;
		
		if ((resultMenu != null) && (resultMenu.getStatus() == 0)) {

			// Only the first dish of the first returned classify is used.
			DishBean dish = resultMenu.getDishlist().get(0).getDishesinfos()
					.get(0);
			OrderDataHelper.copyDish(dish, dish4change);
			dish4change.setCount(1);

		}

		DishViewHolder holder = requestChangeDish.findHolderByPosition(position);
		if (holder != null) {
			if ((resultMenu != null) && (resultMenu.getStatus() == 0)) {
				EventTracker.trackEvent(requestChangeDish.context,
						"recommend_change_dish_in", "1");
				// For a visible row the redraw waits for the hidden layout's animation to finish,
				// through the callback.
				holder.hiddenLayout
						.setListener(new ChangeDishAnimationCallback(this));
			} else {
				EventTracker.trackEvent(requestChangeDish.context,
						"recommend_change_dish_in", "2");
			}

			holder.slidingLayout.close();

			
			holder.changeButton.clearAnimation();
			holder.animating = false;
		} else if ((resultMenu != null) && (resultMenu.getStatus() == 0)) {
			EventTracker.trackEvent(requestChangeDish.context,
					"recommend_change_dish_in", "1");

			// Integer.valueOf makes this call remove(Object), so it drops the value position
			// rather than the element at that index.
			requestChangeDish.openPositions.remove(Integer.valueOf(position));
			if (requestChangeDish.listener != null) {
				requestChangeDish.listener.refresh();
			}
		} else {
			EventTracker.trackEvent(requestChangeDish.context,
					"recommend_change_dish_in", "2");
		}
		requestChangeDish.panelOpen = false;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		EventTracker.trackEvent(requestChangeDish.context,
				"recommend_change_dish");
		requestChangeDish.panelCallback.hideAlert();
		requestChangeDish.panelOpen = true;
	}
}
