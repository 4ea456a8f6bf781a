/*
 * Declares what each third-party account service offers: binding a WebView, storing the token from
 * an authorization response, checking authorization, and sharing text with an optional image,
 * where share returns a numeric result code.
 */
package com.belvodex.menu.business.oauth;

import android.content.Context;
import android.webkit.WebView;

import java.io.Serializable;

public abstract interface OauthService
  extends Serializable
{
  public abstract void bindWebView(WebView webView);
  
  public abstract boolean canShare(String content);
  
  public abstract OauthToken getToken();
  
  public abstract int getType();
  
  public abstract String getUserId();
  
  public abstract boolean isAuthorized();
  
  public abstract boolean saveAccessToken(Context context, String response);
  
  public abstract int share(String content, String imagePath);
}
