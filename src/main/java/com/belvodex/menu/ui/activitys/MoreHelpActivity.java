/*
 * Shows the help screen as a WebView that loads a help page bundled in the app's assets.
 */
package com.belvodex.menu.ui.activitys;

import android.webkit.WebView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;

/**
 * @Title: MoreHelpActivity
 * @Package com.belvodex.menu.ui.activitys
 * @Description: 使用帮助
 */
public class MoreHelpActivity extends BaseActivity {

    @Override
    protected final void initViews() {
        setContentView(R.layout.more_help);
        WebView help = ((WebView) findViewById(R.id.more_help_webview));
        help.loadUrl("file:///android_asset/help.html");
    }

    @Override
    protected final void initData() {
        titleText.setText(R.string.more_help_title);
    }
}
