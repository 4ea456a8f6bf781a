/*
 * Runs a third-party login for the app user, with the launching intent choosing Weibo (type 1) or
 * QQ (type 2). onCreate starts the matching SDK login, and handleAuthUrl or handleAuthResult
 * accept the token from a callback URL or an SDK reply. The token goes to the chosen OauthService
 * to be saved. submitAuth then either runs the bind-user task or reports success at once.
 * finishWithResult records the outcome in the launching intent's extras and in the event tracker.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.business.oauth.OauthService;
import com.belvodex.menu.business.oauth.qq.QqOauthService;
import com.belvodex.menu.business.oauth.sina.PersonAuthTokenHandler;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

public class PersonAuthActivity extends BaseActivity {

	/**
	 * Message returned in the result extras; the shown code sets it only when saving a token
	 * fails, so a success carries null.
	 */
	String authResultMsg;
	private Tencent tencent;
	/**
	 * sina及qq登录处理对象
	 */
	OauthService authHandler;
	/**
	 * Loading view over the auth body, shown until the first auth page has loaded.
	 */
	LoadingOverlay authBodyView;
	/**
	 * 登录方式，1为新浪，2为QQ
	 */
	int oauthType;
	/**
	 * Cleared by onAuthPageFinished once the first auth page has loaded.
	 */
	boolean needsAuth = true;
	/**
	 * webview
	 */
	WebView webView;
	boolean authorized = false;
	private boolean bindUser;
	boolean resultSent = false;
	boolean shareAfterLogin = false;

	private SsoHandler ssoHandler;

	// Handles a URL reached during the web authorization; only the first callback URL is processed.
	void handleAuthUrl(String url) {
		// A callback URL carries the granted token, which the service parses and saves.
		if (url.contains("access_token=") && !this.resultSent) {
			// Set before saving, so a second callback URL is ignored even when saving this one
			// fails.
			this.resultSent = true;
			if (this.authHandler.saveAccessToken(this, url)) {
				this.submitAuth();
			} else {
				this.authResultMsg = getString(R.string.person_auth_error);
				this.finishWithResult(false);
			}
		}
	}

	void finishWithResult(boolean result) {
		// Events are tagged "1" for success and "2" for failure; a login type other than 1 or 2 is
		// not tracked.
		if (this.oauthType == 1) {
			EventTracker.trackEvent(this, "login_sina_in", result ? "1" : "2");
		} else if (this.oauthType == 2) {
			EventTracker.trackEvent(this, "login_qq_in", result ? "1" : "2");
		}
		// The outcome is written into the launching intent itself, which is handed back as result
		// data only on success; on failure no result code is set here.
		getIntent().putExtra("login_auth_result", result);
		getIntent().putExtra("login_auth_result_msg", this.authResultMsg);
		if (result) {
			setResult(Activity.RESULT_OK, getIntent());
		}
		rightButton.setVisibility(View.GONE);
		this.finish();
	}

	/**
	 * Saves the token from a completed SDK login (its JSON reply), then submits as after a web
	 * callback.
	 */
	final void handleAuthResult(String response) {
		if (this.authHandler.saveAccessToken(this, response)) {
			this.submitAuth();
		} else {
			this.authResultMsg = getString(R.string.person_auth_error);
			this.finishWithResult(false);
		}
	}

	/**
	 * After the first auth page has loaded, later page loads show the title bar progress.
	 */
	final void onAuthPageFinished() {
		this.needsAuth = false;
	}

	final void submitAuth() {
		// PersonLoginActivity's startOAuth always asks for binding, so there the bind task decides
		// the outcome; without binding, success is reported right away.
		if (this.bindUser) {
			new BindUserTask(this).execute();
		} else {
			this.finishWithResult(true);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String requestInfo = "requestCode=" + requestCode + "|resultCode=" + resultCode;
		Tencent tencent = this.tencent;
		if (null != this.ssoHandler) {
			// Weibo SSO finishes in a separate activity; forwarding its result lets the SsoHandler
			// complete authorization and reach its listener.
			this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.person_auth);
		this.webView = (WebView) findViewById(R.id.person_auth_webview);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new PersonAuthWebViewClient(this));
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup contentView = (ViewGroup) findViewById(R.id.person_auth_body);
		this.authBodyView = new LoadingOverlay(this, contentView);
		authBodyView.showDefaultLoading();
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, which matches neither provider branch below.
		this.oauthType = intent.getIntExtra("login_oauth_type", 0);
		this.bindUser = intent.getBooleanExtra("login_oauth_binduser", false);
		this.shareAfterLogin = intent.getBooleanExtra("login_oauth_isshare", false);
		if (this.oauthType == 1) {
			titleText.setText(R.string.person_sina_title);
			this.authHandler = new PersonAuthTokenHandler(this);
			WeiboAuth weiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY",
					"http://open.weibo.com/apps/YOUR_SINA_APP_KEY/info/advanced", "all");
			this.ssoHandler = new SsoHandler(this, weiboAuth);
			// SSO login; the outcome comes back through onActivityResult and this listener.
			this.ssoHandler.authorize(new PersonAuthWeiboListener(this));
		} else if (this.oauthType == 2) {
			titleText.setText(R.string.person_qq_title);
			this.authHandler = new QqOauthService(this);
			this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			// QQ login requesting the "all" scope; the reply goes to the login listener.
			this.tencent.login(this, "all", new PersonAuthLoginListener(this));
		} else {
			if (this.authHandler != null) {
				this.authHandler.bindWebView(this.webView);
			} else {
				this.finish();
			}
		}
	}

}
