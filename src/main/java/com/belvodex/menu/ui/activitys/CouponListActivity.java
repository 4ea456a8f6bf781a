/*
 * Lists a restaurant's coupons and opens the detail page for the one tapped. initViews reads the
 * restaurant extra, shows its coupon count in the top text and starts CouponListTask with the
 * restaurant id. A tap passes the coupon at that position and the restaurant id to
 * CouponDetailActivity.startWithCoupon.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.ui.adapters.CouponListAdapter;
import com.belvodex.menu.ui.views.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：优惠券列表
 */
public class CouponListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	RestaurantBean restaurant;
	/**
	 * This is the same list the adapter shows, so the position onItemClick gets indexes straight
	 * into it.
	 */
	List<CouponListBean.Coupon> coupons = new ArrayList<CouponListBean.Coupon>();
	CouponListAdapter couponAdapter;
	CouponListTask couponLoadTask;

	/**
	 * The restaurant extra is required: initViews and initData read its coupon intro, id and name.
	 */
	public static void start(Activity activity, RestaurantBean restaurantBean) {
		Intent dishIntent = new Intent();
		dishIntent.setClass(activity, CouponListActivity.class);
		dishIntent.putExtra("restaurant", restaurantBean);

		activity.startActivity(dishIntent);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.coupon_list);

		restaurant = (RestaurantBean) getIntent().getSerializableExtra(
				"restaurant");

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.coupon_list_body));
		// A retry from the overlay goes to CouponListRefreshListener.
		loadingView.setRetryCallback(new CouponListRefreshListener(this));

		TextView topText = (TextView) findViewById(R.id.coupon_list_top_text);
		// The coupon count fills the coupon_list_top string; 3 coupons format it with 3.
		topText.setText(getString(R.string.coupon_list_top, restaurant.getCouponIntro().getNum()));


		ListView couponlistView = (ListView) findViewById(R.id.coupon_listview);
		couponAdapter = new CouponListAdapter(this, couponlistView, coupons);
		couponlistView.setAdapter(couponAdapter);
		couponlistView.setOnItemClickListener(this);

		couponLoadTask = new CouponListTask(this);
		// 调用asytask 加载数据即可
		couponLoadTask.execute(new String[] { restaurant.getId() });
	}

	@Override
	protected final void initData() {
		titleText.setText(restaurant.getCtname());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CouponDetailActivity.startWithCoupon(this, coupons.get(position),
				restaurant.getId());
	}
}
