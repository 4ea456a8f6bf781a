/*
 * Drives the login web page of PersonAuthActivity. Every started page and every overridden URL is
 * passed to handleAuthUrl, and the load stops once resultSent is set. Finished pages notify the
 * activity and, while not authorized, hide the auth body and progress bar. Load errors record a
 * failure event for the Sina or QQ login type.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvodex.menu.common.EventTracker;

final class PersonAuthWebViewClient extends WebViewClient
{
  final PersonAuthActivity activity;

  PersonAuthWebViewClient(PersonAuthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    String msg = "onPageFinished URL: " + url;
    this.activity.onAuthPageFinished();
    // When authorized is set, the auth body and progress bar are left as they are.
    if (!this.activity.authorized)
    {
      this.activity.authBodyView.hide();
      this.activity.rightProgressBar.setVisibility(View.GONE);
    }
    super.onPageFinished(view, url);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    String msg = "onPageStarted URL: " + url;
    // The progress bar shows only when needsAuth is false.
    if (!this.activity.needsAuth)
      this.activity.rightProgressBar.setVisibility(View.VISIBLE);
    this.activity.handleAuthUrl(url);
    // handleAuthUrl runs before this check, so a URL that sends the result stops its own page from
    // loading further.
    if (this.activity.resultSent)
    {
      this.activity.webView.stopLoading();
      return;
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    String msg = "onReceivedError errorCode=" + errorCode + "|description=" + description;
    // oauthType 1 tracks login_sina_in and 2 tracks login_qq_in, both as "2"; any other type
    // records nothing.
    if (this.activity.oauthType == 1)
      EventTracker.trackEvent(this.activity.getBaseContext(), 
    		  "login_sina_in", "2");
    else if (this.activity.oauthType == 2)
      EventTracker.trackEvent(this.activity.getBaseContext(), 
    		  "login_qq_in", "2");
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Invalid certificates are rejected instead of silently trusted
    handler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    String msg = "shouldOverrideUrlLoading URL: " + url;
    this.activity.handleAuthUrl(url);
    // Returning the base result lets the WebView keep loading the URL itself after handleAuthUrl
    // has seen it.
    return super.shouldOverrideUrlLoading(view, url);
  }
}
