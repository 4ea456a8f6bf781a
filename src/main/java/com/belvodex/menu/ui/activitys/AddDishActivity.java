/*
 * Hosts a DishChooserController inside add_dish_container and passes lifecycle and result events
 * on to it. initViews reads the city_id and restaurant extras, and onCreate hands them to the
 * controller after super.onCreate. Start refreshes the adapter, resume refreshes the cart summary
 * and stop updates the adapter state with false.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;

/**
 * 
 * @description 分类菜单选菜页 (独立添加为界面)
 */
public class AddDishActivity extends BaseActivity {
	private DishChooserController dishController;
	private String cityId;
	private RestaurantBean restaurant;

	@Override
	protected final void initViews() {
		setContentView(R.layout.add_dish_view);
		cityId = getIntent().getStringExtra("city_id");
		restaurant = (RestaurantBean) getIntent().getSerializableExtra(
				"restaurant");
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dishController != null)
			dishController.handleActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		// Back goes to the controller's exitChooser instead of super, so the controller decides
		// how the screen is left.
		dishController.exitChooser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout addDishContainer = (RelativeLayout) findViewById(R.id.add_dish_container);

		// 需要在具体的activity或者fragmemt里实例化
		dishController = new DishChooserController(this, cityId, restaurant);
		addDishContainer.addView(dishController.getRootView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		dishController.refreshCartSummary();
	}

	@Override
	protected void onStart() {
		super.onStart();
		dishController.refreshAdapter();
	}

	@Override
	protected void onStop() {
		// The controller is updated before super.onStop runs.
		dishController.updateAdapterState(false);

		super.onStop();
	}
}
