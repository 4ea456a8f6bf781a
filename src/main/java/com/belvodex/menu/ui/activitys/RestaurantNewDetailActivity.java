/*
 * Shows one restaurant's details and sends taps on them to map, dialer, menu, coupon,
 * membership-card, wallet and scanning screens. onCreate takes a name and id from saved state or
 * the launching intent and starts RestaurantDetailLoadTask. Without them it binds
 * Application.getRestaurant() directly through bindRestaurant, which copies that bean into the
 * restaurant field and fills or hides each row. onClick reads the restaurant field, so most
 * handlers assume binding has already happened. The membership-card flow branches on the entrance
 * status "0", "1" or "2" and comes back through onActivityResult, using two request codes that are
 * drawn lazily.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.PackageUtils;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.business.WifiUploadLauncher;
import com.belvodex.menu.game.GameSettingActivity;
import com.belvodex.menu.ui.views.HotLinearlayout;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.NoBlockDialog;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.util.Random;

/**
 * 餐厅页
 */
public class RestaurantNewDetailActivity extends BaseActivity {

	@Override
	protected final void initViews() {
		// The loading overlay and the non-blocking dialog are both attached to requestLayout, so
		// it must be looked up before they are built.
		setContentView(R.layout.restaurant_detail_view);
		requestLayout = (RelativeLayout) findViewById(R.id.restaurant_detail_request);

		loadingView = new LoadingOverlay(this, requestLayout);
		noBlockDialog = new NoBlockDialog(this, requestLayout);

		// 赋值
		addressLayout = (LinearLayout) findViewById(R.id.restaurant_detail_adress_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.restaurant_detail_phone_layout);
		taskLayout = (LinearLayout) findViewById(R.id.restaurant_detail_camera_layout);
		recommendLayout = (LinearLayout) findViewById(R.id.restaurant_detail_recommend_layout);
		couponLayout = (LinearLayout) findViewById(R.id.restaurant_detail_youhui_layout);
		cardLayout = (LinearLayout) findViewById(R.id.restaurant_detail_ka_layout);
		walletLayout = (LinearLayout) findViewById(R.id.home_res_info_wallet_layout);
		walletLayout.setOnClickListener(this);
		detectorLayout = (LinearLayout) findViewById(R.id.restaurant_detail_detetor_layout);
		detectorLayout.setOnClickListener(this);

		quickMenuButton = (Button) findViewById(R.id.restrant_detail_quick_menu_btn);
		allMenuButton = (Button) findViewById(R.id.restrant_detail_all_menu_btn);

		priceView = (TextView) findViewById(R.id.restaurant_detail_avprice);
		// The map icon has no field; it is wired here directly and shares the map branch in
		// onClick with the name and the address row.
		findViewById(R.id.restaurant_detail_position_imageview).setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.restaurant_detail_name);
		addressView = (TextView) findViewById(R.id.restaurant_detail_adress);
		phoneView = (TextView) findViewById(R.id.restaurant_detail_phone);
		taskView = (TextView) findViewById(R.id.restaurant_detail_camera);
		recommendView = (TextView) findViewById(R.id.restaurant_detail_recommend);
		couponView = (TextView) findViewById(R.id.restaurant_detail_youhui);
		cardView = (TextView) findViewById(R.id.restaurant_detail_ka);
		commentsLayout = (HotLinearlayout) findViewById(R.id.restaurant_detail_conments);

		// Each tappable row registers this activity as its listener, and onClick tells the rows
		// apart by view id.
		nameView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);

		quickMenuButton.setOnClickListener(this);
		allMenuButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		// Only the title is set here; the rows are filled later by bindRestaurant.
		titleText.setText(R.string.restaurant_detail);
	}

	/**
	 * Request code for the login screen opened from the card row; zero means it has not been drawn
	 * yet.
	 */
	private int loginRequestCode;

	/**
	 * Request code for GetMembershipCardActivity; zero means it has not been drawn yet.
	 */
	private int cardRequestCode;

	/** 打开下载卡券页面 */
	private void openGetCardPage(boolean showLoginTips) {
		// Both restaurant.getCardEntranceInfo() and Application.getCurrentUser() are dereferenced,
		// so both must be non-null; the card-row branch that calls this has already checked the
		// first.
		Intent intent = new Intent(RestaurantNewDetailActivity.this,
				GetMembershipCardActivity.class);
		intent.putExtra("restaurant", restaurant);
		intent.putExtra("phone", Application
				.getCurrentUser().getPhone());
		intent.putExtra("discount_title", restaurant.getCardEntranceInfo()
				.getFavourabletitle());
		intent.putExtra("discount_content", restaurant.getCardEntranceInfo()
				.getFavourablecontent());
		// The extra is added only when this page follows a successful login, because
		// onActivityResult passes true in that case.
		if (showLoginTips) {
			intent.putExtra("discount_requery",
					true);
		}
		// onActivityResult matches this same code to send the result on to handleCardResult.
		startActivityForResult(intent, nextCardRequestCode());
	}

	/**
	 * The code is drawn once and then returned unchanged on every call, so the value sent with the
	 * request equals the one compared later. nextFloat lies in [0,1), which gives codes from 100
	 * up to about 1,000,000,100; for example, 0.25 gives 250,000,100. Because the method is
	 * synchronized, two first calls cannot draw different values.
	 */
	private synchronized int nextLoginRequestCode() {
		if (loginRequestCode == 0) {
			loginRequestCode = (int) (new Random().nextFloat() * 1E09 + 100.0);
		}
		return loginRequestCode;
	}

	/**
	 * Uses the same lazy scheme as nextLoginRequestCode but adds 99, so 0.25 gives 250,000,099;
	 * the two codes are drawn independently.
	 */
	final synchronized int nextCardRequestCode() {
		if (cardRequestCode == 0) {
			cardRequestCode = (int) (new Random().nextFloat() * 1E09 + 99.0);
		}
		return cardRequestCode;
	}

	void handleCardResult(MembershipCard membershipCard,
			int requestCode, boolean isOpenCardDetail) {
		// This acts only when the result belongs to the card request and carries a card; otherwise
		// nothing changes.
		if (requestCode == nextCardRequestCode() && membershipCard != null) {
			// Setting the status to "2" and storing the new card id moves later taps on the card
			// row into the branch that opens the card, instead of the claim flow.
			if (restaurant.getCardEntranceInfo() != null) {
				restaurant.getCardEntranceInfo().setEntranceshow(
						membershipCard.getEntranceshow());
				restaurant.getCardEntranceInfo().setLqstatus("2");
				restaurant.getCardEntranceInfo().setCardid(
						membershipCard.getCardid());
			}

			// The row is made visible again because bindRestaurant may have hidden it when there
			// was no entrance text.
			cardLayout.setVisibility(View.VISIBLE);
			cardView.setText(membershipCard.getEntranceshow());

			Intent intent = new Intent(this,
					MembershipCardActivity.class);
			intent.putExtra("card", membershipCard);
			// isOpenCardDetail comes from the result's "show_card" extra and decides whether
			// MembershipCardActivity starts with the card-detail action.
			if (isOpenCardDetail) {
				intent.setAction("com.belvodex.menu.action_card_detail");
			}
			startActivityForResult(intent, 13);
		}
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the branches that build an intent use this variable.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_game_entrance:
			EventTracker.trackEvent(this, "restaurantdetail_gamedynamic_click");
			startActivity(new Intent(this,GameSettingActivity.class));
			break;
		// The map icon, the name and the address row all open the map, but only when both
		// coordinates are present; otherwise a short failure toast is shown.
		case R.id.restaurant_detail_position_imageview:
		case R.id.restaurant_detail_name:
		case R.id.restaurant_detail_adress_layout:
			EventTracker.trackEvent(this, "restaurantdetail_maplocation",
					restaurant.getId());
			if (restaurant.getCtlongitude() != null
					&& restaurant.getCtlatitude() != null) {
				intent = new Intent();
				intent.setClass(this, RestaurantOverlayActivity.class);
				intent.putExtra("name", restaurant.getCtname());
				intent.putExtra("lon", restaurant.getCtlongitude());
				intent.putExtra("lat", restaurant.getCtlatitude());
				intent.putExtra("id", restaurant.getId());
				startActivity(intent);
			} else {
				Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.restaurant_detail_phone_layout:
			EventTracker.trackEvent(this, "restaurantdetail_phone",
					restaurant.getId());
			String phone = restaurant.getPhone();
			// The number is split on commas, and when the whole string is longer than one
			// character only the first entry is dialled, so "12345,67890" dials "12345".
			String[] p = phone.split(",");
			if (phone.length() > 1) {
				phone = p[0];
			}
			intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			// The dial intent starts only if some activity resolves ACTION_DIAL; otherwise a
			// not-supported toast is shown.
			if (getPackageManager().queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
				startActivity(intent);
			} else {
				ToastUtils.showToast(this, R.string.public_not_support_intent);
			}
			break;
		case R.id.restaurant_detail_camera_layout: {
			EventTracker.trackEvent(this, "restaurantdetail_taskreward_click",
					restaurant.getId());
			String restaurantId = restaurant.getId();
			String restaurantName = restaurant.getCtname();
			intent = new Intent(this, UgcTaskDirectionActivity.class);
			intent.putExtra("from_activity", 0);
			intent.putExtra("type", 2);
			intent.putExtra("restaurant_id", restaurantId);
			intent.putExtra("restaurant_name", restaurantName);
			// Login checking and starting the task screen are left to
			// PersonLoginActivity.startIfLoggedIn, which receives the intent and the login prompt
			// strings.
			PersonLoginActivity.startIfLoggedIn(this, intent, getString(R.string.login_tips_ugc_title), getString(R.string.login_tips_ugc));
		}
			break;
		case R.id.restaurant_detail_recommend_layout:
			// The recommended-dishes row opens MenuActivity in the same mode (2) as the all-menu
			// button; the click is tracked even when the name is empty and no menu opens.
			if (restaurant != null && !TextUtils.isEmpty(restaurant.getCtname())) {
				WifiUploadLauncher.startWifiUpload(getBaseContext(),
						"1");
				MenuActivity.start(this, 2);
			}
			EventTracker.trackEvent(this, "restaurantdetail_recommend_click",
					restaurant != null ? restaurant.getId() : null);
			break;
		case R.id.restaurant_detail_youhui_layout:
			EventTracker.trackEvent(this, "restaurantdetail_coupon_click",
					restaurant.getId());
			CouponDetailActivity.start(this, restaurant);
			break;
		case R.id.restaurant_detail_ka_layout: {
			EventTracker.trackEvent(this, "restaurantdetail_member_click",
					restaurant.getId());
			RestaurantBean restaurantBean = restaurant;
			// Status "1" needs a login first: if checkLoginForResult reports the user as logged
			// in, the claim page opens now; otherwise the login result returns under
			// nextLoginRequestCode. Missing entrance info or any status other than "0", "1" or "2"
			// only tracks the click.
			if (restaurantBean.getCardEntranceInfo() != null
					&& "1".equals(restaurantBean.getCardEntranceInfo()
							.getLqstatus())) {
				if (PersonLoginActivity.checkLoginForResult(this,
						nextLoginRequestCode(),
						getString(R.string.login_title_membership_card),
						getString(R.string.login_tips_membership_card))) {
					openGetCardPage(false);
				}
			} else if (restaurantBean.getCardEntranceInfo() != null
					&& "0".equals(restaurantBean.getCardEntranceInfo()
							.getLqstatus())) {
				// A certificate task starts only while receiveCardTask is null, so repeated taps
				// do not start another while the reference is held.
				if (receiveCardTask == null) {
					receiveCardTask = new MembershipCertificateTask(this, (byte) 0);
					receiveCardTask.execute(new Void[0]);
				}
			} else if (restaurantBean.getCardEntranceInfo() != null
					&& "2".equals(restaurantBean.getCardEntranceInfo()
							.getLqstatus())) {
				// Status "2" does nothing without a card id. With one, an already loaded
				// membershipCard opens at once; otherwise MembershipCardDetailTask is started,
				// guarded the same way as receiveCardTask.
				if (!TextUtils.isEmpty(restaurantBean.getCardEntranceInfo()
						.getCardid())) {
					if (membershipCard != null) {
						openCardDetail();
					} else if (cardDetailTask == null) {
						cardDetailTask = new MembershipCardDetailTask(this, (byte) 0);
						cardDetailTask
								.execute(restaurantBean.getCardEntranceInfo()
										.getCardid());
					}
				}
			}
		}
			break;
		case R.id.restaurant_detail_detetor_layout:
			EventTracker.trackEvent(this, "restaurantdetail_detector_click");
			if(restaurant != null && !TextUtils.isEmpty(restaurant.getCtname())){
				OCRDetectorActivity.start(this, restaurant.getId(), restaurant.getCtname(), "");
			}
			break;
		case R.id.restrant_detail_quick_menu_btn:
			// The quick-menu button opens mode 1; bindRestaurant disables this button when
			// recommendbtn is "1" or "2".
			if (restaurant != null && !TextUtils.isEmpty(restaurant.getCtname())) {
				WifiUploadLauncher.startWifiUpload(getBaseContext(), "1");
				MenuActivity.start(this, 1);
			}
			EventTracker.trackEvent(this, "restaurantdetail_recommend_onekey",
					restaurant != null ? restaurant.getId() : null);
			break;
		case R.id.restrant_detail_all_menu_btn:
			if (restaurant != null && !TextUtils.isEmpty(restaurant.getCtname())) {
				WifiUploadLauncher.startWifiUpload(getBaseContext(), "1");
				MenuActivity.start(this, 2);
			}
			EventTracker.trackEvent(this, "restaurantdetail_allmenu",
					restaurant != null ? restaurant.getId() : null);
			break;
		case R.id.home_res_info_wallet_layout:{
				EventTracker.trackEvent(this, "restaurantdetail_wallet_click");
				// The previous wallet task is handed to TaskUtils.cancelTask before a new one
				// replaces it, so walletTask always refers to the latest request.
				TaskUtils.cancelTask(walletTask);
				walletTask = new TicketDownloadTask(this);
				walletTask.execute(new String[]{restaurant.getId()});
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Card results reach handleCardResult only with RESULT_OK, which reads the card and the
		// "show_card" flag from data. A successful login result reopens the claim page with the
		// login-tip extra. Other codes, such as 13 from the card screen, are ignored.
		if (requestCode == nextCardRequestCode()) {
			if (resultCode == RESULT_OK) {
				handleCardResult(
						(MembershipCard) data
								.getSerializableExtra("card"),
						requestCode,
						data.getBooleanExtra(
								"show_card",
								false));
			}
		} else if (requestCode == nextLoginRequestCode()) {
			if (resultCode == RESULT_OK) {
				openGetCardPage(true);
			}
		}
	}

	/**
	 * Restaurant name and id from the launching intent or from saved state; both must be non-null
	 * for onCreate to load over the network.
	 */
	String name;
	String id;

	public static String EXTRA_NAME = "name";

	public static String EXTRA_ID = "id";

	/**
	 * The launcher stores the id and name under the same keys that onCreate reads back.
	 */
	public static void start(Activity activity, String id, String name) {
		Intent intent = new Intent(activity, RestaurantNewDetailActivity.class);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_NAME, name);
		activity.startActivity(intent);
	}
	/**
	 * The card that the status-"2" branch opens directly; while it is null, the detail task is
	 * used instead.
	 */
	MembershipCard membershipCard;
	/**
	 * Kept so that a new load first passes the previous one to TaskUtils.cancelTask.
	 */
	RestaurantDetailLoadTask loadTask;
	private TicketDownloadTask walletTask;
	protected MembershipCertificateTask receiveCardTask;// 领卡task
	protected MembershipCardDetailTask cardDetailTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so a recreated activity reloads the same restaurant;
		// onSaveInstanceState writes both keys.
		if(savedInstanceState != null){
			name = savedInstanceState.getString(EXTRA_NAME);
			id = savedInstanceState.getString(EXTRA_ID);
		}else{
			Intent intent = getIntent();
			name = intent.getStringExtra(EXTRA_NAME);
			id = intent.getStringExtra(EXTRA_ID);
		}
		// loadingView is created in initViews and used here, so initViews must have run by now.
		// Without a network, an event is tracked and the default error is shown instead of
		// loading. The retry callback below is attached in every branch.
		if(name != null && id != null){
			if (loadingView.checkNetwork()) {
				TaskUtils.cancelTask(	loadTask);
				loadTask = new RestaurantDetailLoadTask(this, id, name);
				loadTask.execute(new Void[0]);
			} else {
				EventTracker.trackEvent(getBaseContext(),
						"radar_disheslist_click_in", id,
						"2");
				loadingView.showDefaultError(true);
			}
		}else{
			// Without a name and id, the restaurant already held by Application is bound if it has
			// a name; otherwise an error with a go-back hint is shown.
			if(Application.getRestaurant() != null && Application.getRestaurant().getCtname() != null){
				bindRestaurant();
			}else{
				loadingView.showError("数据加载失败！", true, "返回再试");
			}
		}
		loadingView.setRetryCallback(new RadarClickListener(this));
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_NAME, name);
		outState.putString(EXTRA_ID, id);
	}

	private String logTag = "RestaurantNewDetailActivity";

	/**
	 * 将当前餐厅信息填充到页面
	 */
	final void bindRestaurant() {
		// Application.getRestaurant() must be non-null here, and every click handler then works on
		// this reference.
		restaurant = Application.getRestaurant();
		// A recommendbtn of "1" or "2" disables quick menu with the disabled text colour; any
		// other value, including null, enables it.
		if ("1".equals(restaurant.getRecommendbtn())
				|| "2".equals(restaurant.getRecommendbtn())) {
			quickMenuButton.setEnabled(false);
			quickMenuButton.setTextColor(getResources().getColor(
					R.color.home_quick_text_enabled));
		} else {
			quickMenuButton.setEnabled(true);
			quickMenuButton.setTextColor(getResources().getColor(
					R.color.backgroud_white));
		}
		allMenuButton.setEnabled(true);
		allMenuButton.setTextColor(getResources().getColor(
				R.color.backgroud_white));
		String heat = restaurant.getHeatdegree();
		// The heat degree becomes an integer rating; non-numeric text is logged and leaves the
		// rating unchanged.
		if (!TextUtils.isEmpty(heat)) {
			//热门程度
			try {
				commentsLayout.setRating(Integer.parseInt(heat));
			} catch (Exception e) {
				Log.e(logTag, e.toString());
			}
		}
		// 名称
		if (!TextUtils.isEmpty(restaurant.getCtname())) {
			nameView.setText(restaurant.getCtname());
		}
		//均价
		if (!TextUtils.isEmpty(restaurant.getPrice())) {
			String priceStr = restaurant.getPrice();
			priceStr = "人均￥" + priceStr;
			try {
				int price = Integer.parseInt(restaurant.getPrice());
				if (price == 0) {
					priceView.setVisibility(View.INVISIBLE);
				} else {
					priceView.setVisibility(View.VISIBLE);
					priceView.setText(priceStr);
				}
			} catch (NumberFormatException e) {
				Log.e(logTag, e.toString());
				priceView.setVisibility(View.VISIBLE);
				priceView.setText(priceStr);
			}
		}
		// 地址
		if (!TextUtils.isEmpty(restaurant.getCtaddress())) {
			addressView.setText(restaurant.getCtaddress());
		} else {
			addressLayout.setVisibility(View.GONE);
		}
		// 电话
		if (!TextUtils.isEmpty(restaurant.getPhone())) {
			phoneView.setText(restaurant.getPhone());
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
		// 拍照
		if (1 == restaurant.getTaskstatus()) {
			taskView.setText(getString(R.string.home_res_info_task));
		} else {
			taskLayout.setVisibility(View.GONE);
		}
		// 推荐菜
		if (restaurant.getRecommenddishes() != null) {
			recommendView.setText(restaurant.getRecommenddishes());
		} else {
			recommendLayout.setVisibility(View.GONE);
		}
		// 优惠券
		if (restaurant.getCouponIntro() != null
				&& restaurant.getCouponIntro().getIntro() != null) {
			couponView.setText(restaurant.getCouponIntro().getIntro());
		} else {
			couponLayout.setVisibility(View.GONE);
		}
		// 会员
		if (restaurant.getCardEntranceInfo() != null
				&& !TextUtils.isEmpty(restaurant.getCardEntranceInfo()
						.getEntranceshow())) {
			cardView.setText(restaurant.getCardEntranceInfo().getEntranceshow());
		} else {
			cardLayout.setVisibility(View.GONE);
		}

		//钱包
		if(PackageUtils.isPackageInstalled(this, "com.sec.android.wallet")){
			EventTracker.trackEvent(this, "main_wallet_show");
			walletLayout.setVisibility(View.VISIBLE);
		}else{
			walletLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the already loaded membershipCard without expecting a result, unlike handleCardResult,
	 * which uses request code 13.
	 */
	final void openCardDetail() {
		Intent intent = new Intent(RestaurantNewDetailActivity.this,
				MembershipCardActivity.class);
		intent.setAction("com.belvodex.menu.action_card_detail");
		intent.putExtra("card", membershipCard);
		startActivity(intent);
	}

	/**
	 * Current restaurant bean; this file sets it only in bindRestaurant, and it stays null until
	 * then.
	 */
	RestaurantBean restaurant;
	private RelativeLayout requestLayout;
	NoBlockDialog noBlockDialog;
	private LinearLayout addressLayout;
	private LinearLayout phoneLayout;
	private LinearLayout taskLayout;
	private LinearLayout recommendLayout;
	private LinearLayout couponLayout;
	private LinearLayout cardLayout;
	private LinearLayout walletLayout;
	private LinearLayout detectorLayout;
	private Button quickMenuButton;
	private Button allMenuButton;
	private TextView priceView;
	private TextView nameView;
	private TextView addressView;
	private TextView phoneView;
	private TextView taskView;
	private TextView recommendView;
	private TextView couponView;
	private TextView cardView;
	/**
	 * Takes the parsed heat degree as its rating.
	 */
	private HotLinearlayout commentsLayout;
}
