/*
 * Lists the dishes of one extra category for a restaurant in a pinned expandable list, loads pages
 * through AddOtherDishLoadTask and lets the user add dishes to the shared cart. onCreate records
 * each cart dish with its count, starts the first load through onAction and shows the cart
 * summary. A load from onAction sets firstLoad so resetDishGroups starts the lists afresh;
 * onLoadMore clears firstLoad so the new page is added to what is shown. Back restores the cart
 * from the recorded counts, while tapping a non-empty cart button returns RESULT_OK and keeps the
 * changes.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.AllDishClassBean;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.ui.adapters.DishChooserAdapter;
import com.belvodex.menu.ui.adapters.DishPicListener;
import com.belvodex.menu.ui.views.ActionListener;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.ShoppingCartButton;
import com.belvodex.menu.ui.views.listview.DishListViewLayout;
import com.belvodex.menu.ui.views.listview.FooterStateCallback;
import com.belvodex.menu.ui.views.listview.FooterStateUpdater;
import com.belvodex.menu.ui.views.listview.GroupPinnedExpandableListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * @description 其它分类选菜页面
 */
public class AddOtherDishActivity extends BaseActivity implements
		DishPicListener, ActionListener, FooterStateCallback {
	String otherDishName;
	int otherDishId;
	private AddOtherDishLoadTask dishLoadTask;
	TextView dishesNumView;

	/**
	 * These lists are given to dishAdapter through setData in initViews, so the adapter shows
	 * whatever they hold.
	 */
	List<List<DishBean>> dishGroups = new ArrayList<List<DishBean>>();
	List<AllDishClassBean> allDishClasses = new ArrayList<AllDishClassBean>();

	/**
	 * True for a load started by onAction, false for one started by onLoadMore.
	 */
	boolean firstLoad = false;
	RestaurantBean restaurant;
	int currentPage = 1;
	boolean hasMore = true;
	long lastId = -1L;
	DishChooserAdapter dishAdapter;

	private ShoppingCartButton cartButton;
	GroupPinnedExpandableListView dishListView;
	/**
	 * Record taken in onCreate that maps each cart dish object to its count at that time;
	 * LinkedHashMap keeps the cart's order.
	 */
	private LinkedHashMap<DishBean, Integer> cartCounts = new LinkedHashMap<DishBean, Integer>();

	@Override
	protected final void initViews() {
		setContentView(R.layout.add_other_dish);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		otherDishId = intent.getIntExtra("order_other_dish_id",
				0);
		otherDishName = intent
				.getStringExtra("order_other_dish_name");
		restaurant = (RestaurantBean) intent
				.getSerializableExtra("restaurant");

		cartButton = (ShoppingCartButton) findViewById(R.id.dish_list_chooser_shoppingcart);
		cartButton.setOnClickListener(this);

		DishListViewLayout dishListViewLayout = (DishListViewLayout) findViewById(R.id.dish_list_view);
		dishListView = dishListViewLayout.getListView();
		dishListViewLayout.setCartButton(cartButton);
		dishListViewLayout.setRestaurant(restaurant);

		dishListViewLayout
				.setAnchorView((View) findViewById(R.id.dishlist_chooser_cart_animation_view));
		FooterStateUpdater footerStateUpdater = new FooterStateUpdater(this,
				this);

		dishAdapter = new DishChooserAdapter(this, dishListView, cartButton,
				restaurant);
		dishAdapter.setData(dishGroups, allDishClasses, false);
		dishAdapter.setPicClickListener(this);
		dishListView.setFooterStateListener(footerStateUpdater);
		dishListView.setPinnedAdapter(dishAdapter);
		dishListView.setFooterView(footerStateUpdater.getRootView());
		dishListView.setHeaderEnabled(false);
		dishListView.hideHeader();
		dishListView.setFooterEnabled(false);

		// loadingView is inherited; this activity is passed as its retry callback, and onAction
		// asks it to check the network.
		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.dish_list_chooser_foreground_layout));
		loadingView.setRetryCallback(this);
	}

	/**
	 * On a first load, clears the groups and class titles so the loaded page starts them afresh.
	 */
	static void resetDishGroups(AddOtherDishActivity activity) {
		if (activity.firstLoad) {
			activity.dishGroups.clear();
			activity.allDishClasses.clear();
			// lastId goes back to -1, its starting value.
			activity.lastId = -1L;
		}
	}

	@Override
	public void onPicClick(DishBean dish) {
		DishDetailActivity.start(this, dish, 0);
	}

	@Override
	public void onStateChanged(PagingState state, TextView hint) {
		switch (state) {
		case NORMAL:
			// Only the normal hint adds the category name after the hint text.
			hint.setText(getString(R.string.paginglist_footer_hint_normal)
					+ otherDishName);
			break;
		case READY:
			hint.setText(R.string.paginglist_footer_hint_ready2);
			break;
		case LOADING:
			hint.setText(R.string.paginglist_footer_hint_loading2);
			break;
		case ERROR:
			hint.setText(R.string.paginglist_footer_hint_failed);
			break;
		}
	}

	@Override
	protected final void initData() {
		titleText.setText(otherDishName);
		leftImageButton.setImageResource(R.drawable.fq_title_back_btn);

		dishesNumView = (TextView) findViewById(R.id.title_dishesnum);
		TextView restaurantNameView = (TextView) findViewById(R.id.title_restaurant);
		String name = restaurant.getCtname();
		if (!TextUtils.isEmpty(name)) {
			restaurantNameView.setText("@" + name);
		}
	}

	@Override
	public void onAction() {
		// Nothing starts unless checkNetwork passes.
		if (loadingView.checkNetwork()) {
			// A first load (or its retry) shows the overlay states and starts the groups afresh.
			firstLoad = true;
			// The earlier task is cancelled first, so dishLoadTask only ever refers to the latest
			// load.
			AsyncTaskHelper.cancelTask(dishLoadTask);
			dishLoadTask = new AddOtherDishLoadTask(this);
			dishLoadTask.execute();
		}
	}

	@Override
	public void onLoadMore() {
		firstLoad = false;
		AsyncTaskHelper.cancelTask(dishLoadTask);
		dishLoadTask = new AddOtherDishLoadTask(this);
		dishLoadTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to request code 1 with RESULT_OK (-1), setting the liked state of the dish
		// with the returned id.
		if ((requestCode == 1)
				&& (resultCode == -1)) {

			boolean islike = data.getExtras().getBoolean("dish_islike");
			long dishid = data.getExtras().getLong("dish_id");
			dishAdapter.setLikeState(islike, dishid);
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the cart and adds the recorded dishes back, each reset to its saved count. They
		// are the same objects taken from the cart, so count changes made here are undone: a dish
		// saved at 2 and raised to 3 goes back to 2.
		Application.getCart().clear();
		Iterator<DishBean> iterator = cartCounts.keySet().iterator();
		while (iterator.hasNext()) {
			DishBean dish = (DishBean) iterator.next();
			dish.setCount(((Integer) cartCounts.get(dish))
					.intValue());
			Application.getCart().add(dish);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.dish_list_chooser_shoppingcart:
			// An empty cart ignores the tap; otherwise RESULT_OK (-1) lets the caller keep the
			// current cart.
			if (!Application.getCart().isEmpty()) {
				setResult(-1);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The record is taken before any load starts, so it holds the cart as it was on entry.
		cartCounts.clear();
		Iterator<DishBean> iterator = Application.getCart().iterator();
		while (iterator.hasNext()) {
			DishBean dish = (DishBean) iterator.next();
			cartCounts.put(dish, Integer.valueOf(dish
					.getCount()));
		}

		onAction();

		// Requires the restaurant extra; initData also reads it.
		int peopleNum = restaurant.getPeoplenum();
		double totalPrice = OrderDataHelper.totalPrice(Application.getCart());
		String text = OrderDataHelper.buildClassificationSummary(
				Application.getCart(), true);
		// The summary combines the party size, a per-class text for the cart and the cart's total
		// price.
		cartButton.setSummary(peopleNum, text, totalPrice);
	}
}
