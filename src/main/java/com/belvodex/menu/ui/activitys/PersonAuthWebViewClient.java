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

  PersonAuthWebViewClient(PersonAuthActivity paramPersonAuthActivity)
  {
    this.activity = paramPersonAuthActivity;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    String msg = "onPageFinished URL: " + paramString;
    this.activity.onAuthPageFinished();
    // Body and progress bar are hidden only while not authorized.
    if (!this.activity.authorized)
    {
      this.activity.authBodyView.hide();
      this.activity.rightProgressBar.setVisibility(View.GONE);
    }
    super.onPageFinished(paramWebView, paramString);
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    String msg = "onPageStarted URL: " + paramString;
    // The progress bar shows only when needsAuth is false.
    if (!this.activity.needsAuth)
      this.activity.rightProgressBar.setVisibility(View.VISIBLE);
    // Every started URL passes through auth. If that sets resultSent, loading stops here.
    this.activity.handleAuthUrl(paramString);
    if (this.activity.resultSent)
    {
      this.activity.webView.stopLoading();
      return;
    }
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    String msg = "onReceivedError errorCode=" + paramInt + "|description=" + paramString1;
    // oauthType 1 logs the sina event and 2 the qq event; other types log nothing.
    if (this.activity.oauthType == 1)
      EventTracker.trackEvent(this.activity.getBaseContext(), 
    		  "login_sina_in", "2");
    else if (this.activity.oauthType == 2)
      EventTracker.trackEvent(this.activity.getBaseContext(), 
    		  "login_qq_in", "2");
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
  }

  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    // Invalid certificates are rejected instead of silently trusted
    paramSslErrorHandler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    String msg = "shouldOverrideUrlLoading URL: " + paramString;
    // URLs are also passed to auth here, but the default return value is kept, so loading proceeds
    // as usual.
    this.activity.handleAuthUrl(paramString);
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
