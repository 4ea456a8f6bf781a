package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.WebViewProxy;

public class CouponCheckActivity extends BaseActivity {

	/**
	 * couponid is the only extra initViews reads. It is appended to the check URL as is.
	 */
	public static void start(Activity activity, String couponId) {
		Intent dishIntent = new Intent();
		dishIntent.setClass(activity, CouponCheckActivity.class);

		dishIntent.putExtra("couponid", couponId);

		activity.startActivity(dishIntent);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.coupon_check);
		// Tracked on every initViews, separately from the source page tag given to the web proxy.
		EventTracker.trackEvent(this, "coupon_verif_show");

		String couponId = getIntent().getStringExtra("couponid");

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.coupon_check_body));

		String url = AppConfig.appRootDir
				+ "/coupon/checkcode?couponid=" + couponId;
		WebView webView = (WebView) findViewById(R.id.coupon_check_webview);
		WebViewProxy webProxy = new WebViewProxy(this, webView, loadingView,
				null);
		webProxy.setSourcePage("coupon_verif_show_in");
		webProxy.loadPage(url);
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.coupon_check_title);
	}
}
