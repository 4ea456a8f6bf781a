package com.belvodex.menu.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvodex.menu.business.bridge.BridgeCallback;
import com.belvodex.menu.business.bridge.BridgeRouter;

/**
 * Drives a WebView together with a loading overlay: the overlay shows while a page loads, shows the
 * error with a retry when it fails, and is hidden when it has loaded. Pages reach the app's bridge
 * actions through the script object "belvodex" (belvodex.dispatch(json)).
 */
public final class WebViewProxy {

	final Activity activity;
	final WebView webView;
	final LoadingOverlay pageLoader;
	private final BridgeCallback callback;
	private final Handler handler = new Handler();
	/**
	 * The last url given to loadPage; a retry loads it again.
	 */
	String url;
	/**
	 * Tracking key of the page that opened this view. Nothing is tracked while it is empty.
	 */
	String sourcePage;
	/**
	 * Set once the page given to loadPage has finished, so later finishes (pages it opens) are
	 * tracked as such and do not touch the overlay.
	 */
	boolean pageFinished;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public WebViewProxy(Activity activity, WebView webView, LoadingOverlay pageLoader,
			BridgeCallback callback) {
		this.activity = activity;
		this.webView = webView;
		this.pageLoader = pageLoader;
		this.callback = callback;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ProxyWebViewClient(this));
		webView.addJavascriptInterface(new ScriptBridge(), "belvodex");
		if (pageLoader != null) {
			pageLoader.setRetryCallback(new PendingUrlLoader(this));
		}
	}

	public final void setSourcePage(String sourcePage) {
		this.sourcePage = sourcePage;
	}

	/**
	 * Without network the overlay shows its no-network error and the url waits for a retry.
	 */
	public final void loadPage(String url) {
		this.url = url;
		if (pageLoader != null) {
			if (!pageLoader.checkNetwork()) {
				return;
			}
			pageLoader.showDefaultLoading();
		}
		pageFinished = false;
		webView.loadUrl(url);
	}

	/**
	 * Loads a url, such as a javascript: call, without the overlay.
	 */
	public final void loadRawUrl(String rawUrl) {
		webView.loadUrl(rawUrl);
	}

	public final boolean canGoBack() {
		return webView.canGoBack();
	}

	public final void goBack() {
		webView.goBack();
	}

	final class ScriptBridge {
		@JavascriptInterface
		public void dispatch(String json) {
			BridgeRouter.getInstance().dispatch(json, activity, handler, callback);
		}
	}
}
