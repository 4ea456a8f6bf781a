/*
 * Screen for recording a new dining place. launch starts it for a result with request code 10, so
 * the context passed in must be an Activity, and the add button's click goes to
 * RestaurantAddSubmitListener.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;

public class RestaurantAddActivity extends BaseActivity {

	public static void launch(Context context) {
		Intent intent = new Intent(context, RestaurantAddActivity.class);
		((Activity) context).startActivityForResult(intent, 10);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.restaurant_add);
		findViewById(R.id.restaurant_add_btn).setOnClickListener(new RestaurantAddSubmitListener(this));
	}

	@Override
	protected final void initData() {
		titleText.setText("记录下美餐地点");
	}

}
