/*
 * Action handler that loads the proxy's stored url only when the url is non-empty and the page
 * loader reports a network. If a source page is set, it first tracks that page with code 3.
 */
package com.belvodex.menu.ui.views;

import android.text.TextUtils;

import com.belvodex.menu.common.EventTracker;

final class PendingUrlLoader
  implements ActionListener
{
  final WebViewProxy proxy;

  PendingUrlLoader(WebViewProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onAction()
  {
    if ((!TextUtils.isEmpty(this.proxy.url)) && (this.proxy.pageLoader.checkNetwork()))
    {
      if (!TextUtils.isEmpty(this.proxy.sourcePage))
        EventTracker.trackEvent(this.proxy.activity, this.proxy.sourcePage, "3");
      this.proxy.loadPage(this.proxy.url);
    }
  }
}
