/*
 * Hosts a WebViewProxy page opened through start with a URL, title and action key. The title falls
 * back to the app name, and the action key becomes the proxy's source page. The back key walks web
 * history first, and an OK login result is passed to the page's cbLoginRet script.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.business.bridge.BridgeCallback;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.WebViewProxy;

public class WebViewActivity extends BaseActivity {
	private WebViewProxy webViewProxy;
	private BridgeCallback callback = new WebBarBridgeListener(this);

	/**
	 * 打开一个浏览器页面
	 * 
	 * @param activity
	 * @param url
	 * @param title
	 * @param actionKey
	 */
	public static void start(Activity activity, String url, String title,
			String actionKey) {
		Intent intent = new Intent();
		intent.setClass(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("actionkey", actionKey);
		activity.startActivity(intent);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.webview);
		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.webview_layout));
	}

	@Override
	protected final void initData() {
		String name = this.getIntent().getStringExtra("title");
		String title = TextUtils.isEmpty(name) ? getString(R.string.app_name)
				: name;
		titleText.setText(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String userId = Application.getCurrentUser().getUserid();
			String nickname = Application.getCurrentUser().getNickname();
			// Both values are escaped because they are spliced into single-quoted script
			// arguments.
			webViewProxy.loadRawUrl("javascript:cbLoginRet('" + escapeJsString(userId) + "','"
					+ escapeJsString(nickname) + "');");
		}
	}

	// 转义拼入单引号脚本字符串中的特殊字符
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public void onBackPressed() {
		if (webViewProxy.canGoBack()) {
			webViewProxy.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webViewProxy = new WebViewProxy(this, (WebView) findViewById(R.id.webview),
				loadingView, callback);
		webViewProxy.setSourcePage(this.getIntent().getStringExtra("actionkey"));
		String url = this.getIntent().getStringExtra("url");
		String log = "load url =" + url;
		// Nothing is loaded when the "url" extra is missing or empty.
		if (!TextUtils.isEmpty(url)) {
			webViewProxy.loadPage(url);
		}
	}
}
