package com.belvodex.menu.ui.views;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.appcommons.views.TitleBarView;

/**
 * Plain WebView host under a title bar: links open in the same view, and the bar's back button
 * leaves the page.
 */
public final class WebViewController {

	private final WebView webView;
	final TitleBarView titleBar;

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewController(WebView webView, TitleBarView titleBar) {
		this.webView = webView;
		this.titleBar = titleBar;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
	}

	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
