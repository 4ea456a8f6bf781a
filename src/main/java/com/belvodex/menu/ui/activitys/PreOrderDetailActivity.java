/*
 * Shows the dishes in the shared cart as a sorted list with total and per-person prices, and lets
 * the user add, remove or collapse entries and then submit the order. initViews takes the
 * restaurant from the intent or the current reservation. When the screen is started with the
 * preorder_for_result action, it also snapshots each cart dish's count so that finishWithResult
 * can roll the cart back. onResume recomputes hasOrderId and cityId and rebuilds the list through
 * refreshDishList, which also drives the price views and the commit button. Submitting either
 * modifies the current order or creates a new one, after a login check whose result comes back
 * through onActivityResult with request code 11.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.DishTemplateResultBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.ui.adapters.PreOrderDishAdapter;
import com.belvodex.menu.ui.adapters.PreOrderDishViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class PreOrderDetailActivity extends BaseActivity {

	/**
	 * Leaving in for-result mode undoes edits: the cart is emptied and refilled from
	 * originalCounts, and each snapshotted dish gets its old count back, so dishes removed here
	 * are re-added too. The exit animation depends on the mode.
	 */
	private final void finishWithResult() {
		if (forResult) {
			Application.getCart().clear();
			for (DishBean dish : originalCounts.keySet()) {
				dish.setCount(originalCounts.get(dish));
				Application.getCart().add(dish);
			}
			setResult(RESULT_CANCELED);
		}
		finish();
		if (forResult) {
			overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
		} else {
			overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
		}
	}

	PreOrderDishAdapter adapter;
	RestaurantBean restaurant;
	boolean forResult;

	ArrayList<DishBean> orderedDishes = new ArrayList<DishBean>();
	/**
	 * -1 means no row is selected; refreshDishList resets it to this on every rebuild.
	 */
	int selectedIndex = -1;
	/**
	 * Copy of the cart taken by loadCachedDishes just before an add-dish screen is opened.
	 */
	private ArrayList<DishBean> cachedDishes = new ArrayList<DishBean>();
	/**
	 * LinkedHashMap keeps snapshot order, so finishWithResult re-adds dishes in their original
	 * cart order.
	 */
	private LinkedHashMap<DishBean, Integer> originalCounts = new LinkedHashMap<DishBean, Integer>();
	private double averagePrice;
	private double totalPrice;
	private TextView averagePriceView;
	private TextView totalPriceView;
	/**
	 * When true, the restaurant and city id come from intent extras instead of the shared
	 * reservation and location.
	 */
	private boolean updateFromHistory;
	private Button commitButton;
	Handler handler;

	ListView listView;

	DishTemplateResultBean templateResult;
	private boolean hasOrderId;
	float scale;
	String cityId;

	// 收起列表中指定位置的条目
	final void collapseItem(int position) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			Object tag = listView.getChildAt(i).getTag();
			if (tag != null && tag instanceof PreOrderDishViewHolder) {
				PreOrderDishViewHolder holder = (PreOrderDishViewHolder) tag;
				// The countPicker tag must hold the row's Integer position. Only rows currently on
				// screen are searched, so an off-screen item is left as it is.
				if (((Integer) holder.countPicker.getTag()).intValue() == position) {
					holder.countPicker.setExpanded(false);
					return;
				}
			}
		}
	}

	/**
	 * Started without a request code, so changes made there reach this list only through
	 * refreshDishList in onResume.
	 */
	final void startAddOtherDish(int dishId, String dishName) {
		loadCachedDishes();
		Intent intent = new Intent(this, AddOtherDishActivity.class);
		intent.putExtra("order_other_dish_id", dishId);
		intent.putExtra("order_other_dish_name", dishName);
		intent.putExtra("restaurant", restaurant);
		startActivity(intent);
	}

	final void removeDish(DishBean dish) {
		Application.getCart().remove(dish);
		refreshDishList();
	}

	/**
	 * Request code 0 is ignored by onActivityResult, so the list is rebuilt by onResume on return
	 * rather than from the result.
	 */
	final void startAddDish(String action) {
		loadCachedDishes();
		Intent intent = new Intent(this, AddDishActivity.class);
		intent.putExtra("city_id", cityId);
		intent.putExtra("restaurant", restaurant);
		intent.setAction(action);
		startActivityForResult(intent, 0);
	}

	final void loadCachedDishes() {
		cachedDishes.clear();
		cachedDishes.addAll(Application.getCart());
	}

	/**
	 * Rebuilds orderedDishes from the cart in DishBean's natural order. The adapter is updated
	 * only if it already exists, and commit is enabled only for a non-empty list.
	 */
	final void refreshDishList() {
		orderedDishes.clear();
		selectedIndex = -1;
		orderedDishes.addAll(Application.getCart());
		Collections.sort(orderedDishes);
		if (adapter != null) {
			adapter.setSelectedPosition(selectedIndex);
			adapter.setDishes(orderedDishes);
		}
		updatePriceViews();
		commitButton.setEnabled(orderedDishes.size() > 0);
	}

	/**
	 * The per-person average needs a positive people count; otherwise its row is hidden and
	 * nothing here shows it again.
	 */
	final void updatePriceViews() {
		totalPrice = OrderDataHelper.totalPrice(orderedDishes);
		totalPriceView.setText(getString(R.string.pre_order_price, PriceFormatter.format(totalPrice)));
		int peoplenum = restaurant.getPeoplenum();
		if (peoplenum > 0) {
			averagePrice = OrderDataHelper.averagePrice(orderedDishes, peoplenum);
			averagePriceView.setText(getString(R.string.pre_order_price, PriceFormatter.format(averagePrice)));
		} else {
			findViewById(R.id.pre_order_detail_average_layout).setVisibility(View.GONE);
		}
	}

	private void submitOrder() {
		// Made unclickable so repeated taps don't send the order twice; the button is passed to
		// the response handler.
		commitButton.setClickable(false);
		// hasOrderId is true only when a current order id is known (not -1). Then the order is saved
		// with that id. Otherwise a new order is sent with restaurant, user id and city id.
		if (hasOrderId) {
			OrderDataHelper.startLoadDishes(this, orderedDishes, Application.getCurrentOrderId(),
					new OrderModifyHandler(this, commitButton, this));
		} else {
			// Falls back to 0 when cityId is null or not numeric, e.g. "abc" gives 0.
			int id = 0;
			try {
				id = Integer.parseInt(cityId);
			} catch (Exception e) {
			}
			OrderDataHelper.startSaveOrder(this, orderedDishes, restaurant, Application.getCurrentUser().getUserid(),
					id, new OrderSubmitHandler(this, commitButton, this));
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.pre_order_detail);
		updateFromHistory = getIntent().getBooleanExtra("update_from_history", false);
		if (updateFromHistory) {
			restaurant = (RestaurantBean) getIntent().getSerializableExtra("restaurant");
		} else
			restaurant = Application.getReservation();
		// The action string alone decides for-result mode, and with it whether a cart snapshot is
		// taken.
		forResult = "com.belvodex.menu.action.preorder_for_result".equals(getIntent().getAction());
		if (forResult) {
			originalCounts.clear();
			for (DishBean dish : Application.getCart()) {
				originalCounts.put(dish, dish.getCount());
			}
		}
		handler = new DishOrderHandler(this);
		listView = (ListView) findViewById(R.id.pre_order_detail_list);
		// Runs on the thread pool executor, so the template loads alongside the rest of view
		// setup.
		new DishTemplateLoadTask(this).executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);

		listView.setOnTouchListener(new OrderTouchListener(this));

		averagePriceView = (TextView) findViewById(R.id.pre_order_detail_average);
		totalPriceView = (TextView) findViewById(R.id.pre_order_detail_total);
		commitButton = (Button) findViewById(R.id.pre_order_detail_commit);
		commitButton.setOnClickListener(this);
	}


	@Override
	protected final void initData() {
		titleText.setText("点菜单");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11 matches the request code given to checkLoginForResult in onClick, so a successful
		// login continues straight into submission.
		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				submitOrder();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String cityId = getIntent().getStringExtra("city_id");
		// -1 marks that there is no current order, which sends submitOrder down the new-order
		// path.
		hasOrderId = Application.getCurrentOrderId() != -1L;
		this.cityId = updateFromHistory ? cityId : Application.getAppServices().getLocationInfo().getCityId();
		refreshDishList();
		OrderDataHelper.redirectHomeIfNoRestaurant(this, restaurant);
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.pre_order_detail_commit) {
			// An empty cart is ignored here even if the button is still enabled.
			if (Application.getCart().size() == 0) {
				return;
			}
			// A false return stops here; submission then resumes in onActivityResult if login
			// returns RESULT_OK.
			if (!PersonLoginActivity.checkLoginForResult(this, 11,
					getString(R.string.login_title_order), getString(R.string.login_tips_order))) {
				return;
			}
			submitOrder();
		} else if (view.getId() == R.id.title_left_image_btn) {
			finishWithResult();
		}
	}

}
