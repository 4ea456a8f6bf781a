/*
 * Shows one coupon's detail page in a WebView and lets the user send the coupon to a phone number
 * or open its check page. Callers use start, which picks the coupon list or this page by coupon
 * count, or startWithCoupon with a coupon and a restaurant id. initViews loads the detail URL
 * directly, or runs CouponDetailTask when no restaurant id came in and a notification message did.
 * The send button, the phone panel and the right title button all go through onClick.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.beans.RestaurantBean.CouponIntro;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.WebViewProxy;
import com.dortefen.android.lib.util.commons.ToastUtils;

/**
 * @description：抵用劵详情展示
 */
public class CouponDetailActivity extends BaseActivity {

	/**
	 * Read from the couponintro extra; loadDetail and the click handlers read it, so it must be
	 * set before they run.
	 */
	CouponListBean.Coupon coupon;
	String restaurantId;
	/**
	 * Read only when restaurantid is empty, from the notifiy_message extra.
	 */
	PushMessage notifyMessage;

	private WebViewProxy webProxy;

	View telLayout;
	TextView telTips;
	View telConfirmButton;
	private CouponSendPhoneTask telTask;

	/**
	 * 跳转到优惠劵详情activity
	 * 
	 * @param activity
	 * @param coupon
	 * @param restaurantId
	 */
	public static void startWithCoupon(Activity activity, CouponListBean.Coupon coupon,
			String restaurantId) {
		Intent dishIntent = new Intent();
		dishIntent.setClass(activity, CouponDetailActivity.class);
		dishIntent.putExtra("couponintro", coupon);
		dishIntent.putExtra("restaurantid", restaurantId);
		activity.startActivity(dishIntent);
	}

	/**
	 * 跳转详情 跳转公共入口
	 * 
	 * @param activity
	 * @param restaurantBean
	 */
	public static void start(Activity activity, RestaurantBean restaurantBean) {
		// A null restaurant or a null coupon intro does nothing.
		if (null != restaurantBean && null != restaurantBean.getCouponIntro()) {
			CouponIntro couponIntro = restaurantBean.getCouponIntro();

			final int couponNums = couponIntro.getNum(); // 优惠劵的数量
			// More than one coupon opens the list, for example 3. A count of 1, or of 0 or less,
			// opens this page with a coupon built from the intro's id and button flags.
			if (couponNums > 1) {
				// open coupon list
				CouponListActivity.start(activity, restaurantBean);
			} else {
				CouponListBean.Coupon coupon = new CouponListBean.Coupon();
				coupon.setCouponid(couponIntro.getCouponid());
				coupon.setCheckbtn(couponIntro.isCheckbtn());
				coupon.setSendbtn(couponIntro.isSendbtn());
				startWithCoupon(activity, coupon, restaurantBean.getId());
			}
		}
	}

	/**
	 * 详细数据加载
	 */
	final void loadDetail() {

		// Without a send button the whole button layout is hidden; otherwise the button is wired
		// to this activity's onClick.
		if (!coupon.isSendbtn()) {
			findViewById(R.id.coupon_detail_btn_layout).setVisibility(View.GONE);
		} else {
			View sendButton = findViewById(R.id.coupon_detail_btn);
			sendButton.setOnClickListener(this);
		}

		// Both ids are appended as they are, so restaurant 12 and coupon 7 give appRootDir +
		// /coupon/detail?restaurant=12&couponid=7.
		String url = AppConfig.appRootDir + "/coupon/detail?restaurant="
				+ restaurantId + "&couponid=" + coupon.getCouponid();
		webProxy.loadPage(url);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.coupon_detail);
		EventTracker.trackEvent(this, "coupon_detail_show");

		coupon = (CouponListBean.Coupon) getIntent().getSerializableExtra(
				"couponintro");
		restaurantId = getIntent().getStringExtra("restaurantid");

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.coupon_detail_body));

		telLayout = findViewById(R.id.coupon_detail_tel_layout);
		telTips = (TextView) findViewById(R.id.coupon_detail_tel_tips);

		telConfirmButton = findViewById(R.id.coupon_detail_tel_confirm);
		telConfirmButton.setOnClickListener(this);
		View telCancelButton = findViewById(R.id.coupon_detail_tel_cancel);
		telCancelButton.setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.coupon_detail_webview);
		webProxy = new WebViewProxy(this, webView, loadingView, null);
		webProxy.setSourcePage("coupon_detail_show_in");
		// notification jump to coupon
		if (TextUtils.isEmpty(restaurantId)) {
			notifyMessage = (PushMessage) getIntent().getSerializableExtra(
					"notifiy_message");
			// jump from notification
			if (null != notifyMessage) {
				// The notification path needs both a message and network; otherwise nothing is
				// loaded into the page.
				if (loadingView.checkNetwork()) {
					new CouponDetailTask(this).execute();
				}
			}
		} else {
			loadDetail();
		}
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.coupon_detail_title);

		// The right title button appears only for a coupon whose check flag is set, and its click
		// opens CouponCheckActivity.
		if ((this.coupon != null) && (this.coupon.isCheckbtn())) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
			rightButton.setText(R.string.coupon_detail_check);
			rightButton.setTextColor(getResources().getColor(
					R.color.text_white));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.title_right_btn:
			CouponCheckActivity.start(this, coupon.getCouponid());
			break;
		case R.id.coupon_detail_btn:
			// The send button only shows the phone panel, and cancel hides it again without
			// clearing what was typed.
			telLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.coupon_detail_tel_cancel:
			telLayout.setVisibility(View.GONE);
			break;
		case R.id.coupon_detail_tel_confirm:
			EditText telText = (EditText) findViewById(R.id.coupon_detail_tel_edit);
			String telContent = telText.getText().toString();
			// Accepts only 11-digit numbers starting with 1, such as 15000000000 or 17700000000.
			// Anything else shows the coupon_detail_tel_null toast.
			if (!TextUtils.isEmpty(telContent)
					&& telContent.matches("^(1[0-9][0-9])\\d{8}$")) {
				// Any earlier send task is cancelled before the new one gets restaurant id, coupon
				// id and phone number, in that order.
				TaskUtils.cancelTask(telTask);
				telTask = new CouponSendPhoneTask(this);
				telTask.execute(new String[] { restaurantId, coupon.getCouponid(), telContent });
			} else {
				ToastUtils.showToast(this, R.string.coupon_detail_tel_null);
			}
			break;
		}
	}
}
