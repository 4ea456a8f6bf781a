/*
 * WebViewClient for WebViewProxy. It hides the proxy's page loader after the first finished load
 * and sends a tracking event for the source page. When a load fails it steps back and shows a
 * default error. It intercepts every link: custom-scheme URLs go to a dispatcher and others load
 * through the proxy.
 */
package com.belvodex.menu.ui.views;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvodex.menu.business.dispatch.PushActionDispatcher;
import com.belvodex.menu.common.EventTracker;

final class ProxyWebViewClient extends WebViewClient {
    final WebViewProxy proxy;

    ProxyWebViewClient(WebViewProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String message = "onPageFinished url=" + url;
        // Only the first finish hides the loader, and only when the loader's state is not 2.
        if ((!proxy.pageFinished) && (proxy.pageLoader != null) && (proxy.pageLoader.getState() != 2)) {
            proxy.pageLoader.hide();
        }
        // Sends "1" for the first finished page and "2" for later ones when a source page is set;
        // pageFinished is set afterwards so this split holds.
        if (!TextUtils.isEmpty(proxy.sourcePage)) {
            if (!proxy.pageFinished) {
                EventTracker.trackEvent(proxy.activity, proxy.sourcePage, "1");
            } else {
                EventTracker.trackEvent(proxy.activity, proxy.sourcePage, "2");
            }
        }
        proxy.pageFinished = true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        String message = "onReceivedError errorcode=" + errorCode;
        // Steps the proxy back before showing the default error.
        this.proxy.goBack();
        if (this.proxy.pageLoader != null) {
            this.proxy.pageLoader.showDefaultError(true);
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String message = "shouldOverrideUrlLoading url=" + url;
        // URLs with the app's custom scheme prefix go to PushActionDispatcher; all others load
        // through the proxy. Returning true stops the WebView from loading the URL itself.
        if (url.startsWith("belvodex://")) {
            PushActionDispatcher.dispatchAction(this.proxy.activity, url, true);
        } else {
            this.proxy.loadPage(url);
        }
        return true;
    }
}
