/*
 * Shows a prompt for a restaurant that offers a reward task for photographing its menu, with
 * buttons to close, take the task or go on to the dishes. The "hasrestaurant" extra picks one of
 * two texts and whether the dish button shows; start always passes false. The task button reads
 * the id and name extras and hands an UgcTaskDirectionActivity intent to
 * PersonLoginActivity.startIfLoggedIn.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

/**
 * @ClassName: RestaurantNewUGCActivity
 * @Description: 餐厅页
 */
public class RestaurantNewUGCActivity extends BaseActivity {

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.restaurant_detail_close :
				EventTracker.trackEvent(getBaseContext(), "ugc_close");
				onBackPressed();
				break;
			case R.id.restaurant_detail_task_btn :
				String restaurantId = getIntent().getStringExtra("id");
				String restaurantName = getIntent().getStringExtra("name");
				// The event name depends on the city home type: "0" logs ugc_task_view_others, and
				// any other value logs ugc_task_view_bsgs.
				if ("0".equals(Application.getAppServices().getLocationInfo().getCityHomeType())) {
					EventTracker.trackEvent(getBaseContext(),
							"ugc_task_view_others",
							restaurantId, "2");
				} else {
					EventTracker.trackEvent(getBaseContext(),
							"ugc_task_view_bsgs",
							restaurantId, "2");
				}
				Intent intent = new Intent(RestaurantNewUGCActivity.this,
						UgcTaskDirectionActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("restaurant_id", restaurantId);
				intent.putExtra("restaurant_name", restaurantName);
				PersonLoginActivity.startIfLoggedIn(this, intent,
						getString(R.string.login_tips_ugc_title), getString(R.string.login_tips_ugc));
				break;
			case R.id.restaurant_detail_dish_btn :
				EventTracker.trackEvent(getBaseContext(),
						"ugc_others_continuedishes");
				MenuActivity.start(this, 2);
				break;

		}
	}

	/**
	 * hasrestaurant is false here, so screens opened through this launcher get the shorter text
	 * and no dish button.
	 */
	public static void start(Activity activity, String id, String name) {
		Intent intent = new Intent(activity, RestaurantNewUGCActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("hasrestaurant", false);
		activity.startActivity(intent);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.restaurant_detail);
		findViewById(R.id.restaurant_detail_close).setOnClickListener(this);
		findViewById(R.id.restaurant_detail_task_btn).setOnClickListener(this);
		View dishBtn = findViewById(R.id.restaurant_detail_dish_btn);
		dishBtn.setOnClickListener(this);
		TextView desc = (TextView) findViewById(R.id.restaurant_detail_task_desc);
		// Span offsets are hard-coded character indices and must be recomputed whenever the text
		// changes. In both texts, 0 to 13 covers the 13-character first line ending in the
		// full-width exclamation mark, and the newline sits at 13.
		if (getIntent().getBooleanExtra("hasrestaurant", false)) {
			int size = (int) getResources().getDimensionPixelOffset(
					R.dimen.restaurant_detail_textsize);
			int color = getResources().getColor(R.color.text_red);

			SpannableStringBuilder style = new SpannableStringBuilder(
					"恭喜你挖到了一个神秘任务！"
							+ "\n"
							+ "听说这家菜单可能不准，小番在这里埋下了15元RMB，帮小番拍下这个餐馆的菜单，钱就归你");
			style.setSpan(new ForegroundColorSpan(color), 0, 13,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(size), 0, 13,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second line starts at index 14, which puts "15元RMB" at 33 to 39 (end exclusive),
			// so it gets the red colour and the larger size.
			style.setSpan(new ForegroundColorSpan(color), 33, 39,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(size), 33, 39,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			desc.setText(style);dishBtn.setVisibility(View.VISIBLE);
			// The title is hidden only in this variant.
			findViewById(R.id.restaurant_detail_title).setVisibility(View.GONE);
		} else {
			int size = (int) getResources().getDimensionPixelOffset(
					R.dimen.restaurant_detail_textsize);
			int color = getResources().getColor(R.color.text_red);

			SpannableStringBuilder style = new SpannableStringBuilder(
					"其实你挖到了一个神秘任务！"
							+ "\n"
							+ "小番在这里埋下了15元RMB，帮小番拍下这个餐馆的菜单，钱就归你");
			style.setSpan(new ForegroundColorSpan(color), 0, 13,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(size), 0, 13,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The shorter second line puts "15元RMB" at 22 to 28.
			style.setSpan(new ForegroundColorSpan(color), 22, 28,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(size), 22, 28,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			desc.setText(style);
			dishBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing is loaded here, because initViews sets up the whole screen from the intent.
	 */
	@Override
	protected final void initData() {

	}

}
