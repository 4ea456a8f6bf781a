/*
 * Dish list that toggles a dish in the application cart when its row is tapped. It then repaints
 * each visible row's background and selected icon from cart membership. Rows for dishes with units
 * or cooking methods also expand to show extra content. Adding a dish sets its count to 1 and
 * refreshes the cart button summary. When an anchor view and cart button are set, adding also
 * posts a LocationAnimationTask from the tapped row's selected icon. Both setRestaurant and
 * setCartButton must be called for the summary to update.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.SoundPlayer;
import com.belvodex.menu.ui.adapters.DishItemViewHolder;
import com.belvodex.menu.ui.adapters.ExpandableItemHolder;
import com.belvodex.menu.ui.views.ShoppingCartButton;

public class DishListViewLayout extends GroupListViewLayout implements
		AdapterView.OnItemClickListener {

	private RestaurantBean restaurant;
	ShoppingCartButton cartButton;

	SoundPlayer soundPool ;
	View anchorView;

	public DishListViewLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		listView.setOnItemClickListener(this);

		soundPool = new SoundPlayer();
		soundPool.init(context);
		// The R.raw.change sound is registered under id 2.
		soundPool.loadSound(2, R.raw.change);
	}

	/**
	 * selectItem is a group position without headers, or -1 for none. expandGroup toggles the
	 * matching row and collapses every other expanded row.
	 */
	private void refreshItemStates(int selectItem) {
		listView.expandGroup(selectItem);

		int childCount = listView.getChildCount();
		int headerCount = listView.getHeaderViewsCount();

		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (child.getTag() != null
					&& child.getTag() instanceof ExpandableItemHolder) {

				ExpandableItemHolder holder = (ExpandableItemHolder) child
						.getTag();
				// holder.position excludes headers while adapter indexes include them, so the
				// header count is added back. For example, position 2 with one header reads item
				// 3.
				Object item = listView.getAdapter().getItem(
						holder.position + headerCount);
				if (item instanceof DishBean) {

					DishBean dish = (DishBean) item;

					// The visible container's tag holds the row view, whose own tag is its
					// DishItemViewHolder.
					View childView = (View) holder.visibleContainer.getTag();
					DishItemViewHolder mv = (DishItemViewHolder) childView
							.getTag();
					if (Application.getCart().contains(dish)) {
						childView
								.setBackgroundResource(R.drawable.fq_dish_chooser_item_selected);
						mv.selectedIcon.setVisibility(View.VISIBLE);
					} else {
						childView
								.setBackgroundResource(R.drawable.fq_list_item_selector);
						mv.selectedIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void removeDish(DishBean item) {
		EventTracker.trackEvent(getContext(), "allmenu_checked_cancel",
				String.valueOf(item.getId()));

		Application.getCart().remove(item);
		updateCart();
	}

	private void addDish(DishBean item, View Po) {

		// Dishes already in the cart are ignored, so a repeated add never resets the count or
		// replays the animation.
		if (!Application.getCart().contains(item)) {
			EventTracker.trackEvent(getContext(), "allmenu_checked",
					String.valueOf(item.getId()));

			item.setCount(1);

			Application.getCart().add(item);
			updateCart();

			if (anchorView != null && cartButton != null) {
				
				// Posted to run on a later pass of the UI thread, after this click handling has
				// returned.
				getListView().post(
						new LocationAnimationTask(this, Po));
			}
		}
	}

	private void updateCart() {
		if (cartButton != null && restaurant != null) {
			// The summary combines the restaurant's people count, the cart total and a
			// classification summary built with true.
			int persons = restaurant.getPeoplenum();
			double value = OrderDataHelper.totalPrice(Application.getCart());
			String title = OrderDataHelper.buildClassificationSummary(
					Application.getCart(), true);
			cartButton.setSummary(persons, title, value);
		}
	}

	public final void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public final void setRestaurant(RestaurantBean restaurant) {
		this.restaurant = restaurant;
	}

	public final void setCartButton(ShoppingCartButton cartButton) {
		this.cartButton = cartButton;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object tag = view.getTag();
		if (tag != null && tag instanceof ExpandableItemHolder) {
			ExpandableItemHolder holder = (ExpandableItemHolder) tag;
			View selectIcon = holder.visibleContainer
					.findViewById(R.id.dishchooser_list_item_selected);
			// The adapter position includes header rows, and the item is assumed to be a DishBean.
			DishBean item = (DishBean) listView.getAdapter().getItem(position);

			// For dishes with units or cooking methods, tapping an expanded row only collapses it.
			// Otherwise the cart state flips: an added dish's row expands, and a removed one
			// collapses all rows.
			if (item.getUnits() != null || item.getCookingmethods() != null) {
				if (((ExpandableLayout) view).isExpanded()) {
					refreshItemStates(-1);
				} else {
					if (Application.getCart().contains(item)) {
						removeDish(item);
						refreshItemStates(-1);
					} else {
						addDish(item, selectIcon);
						refreshItemStates(position
								- listView.getHeaderViewsCount());
					}
				}
			} else {
				// Plain dishes just flip cart membership and collapse any expanded row.
				if (Application.getCart().contains(item)) {
					removeDish(item);
				} else {
					addDish(item, selectIcon);
				}
				refreshItemStates(-1);
			}
		}
	}
}
