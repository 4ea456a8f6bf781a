/*
 * Shows a pushed message's web page. initViews reads the PushMessage extra and builds the title
 * bar, onCreate hands the web view and title bar to a WebViewController and loads the message URL,
 * and initData sets the page title.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.dortefen.appcommons.views.TitleBarView;
import com.belvodex.menu.ui.views.WebViewController;

/**
 * 消息推送模块中的webview页面
 * @ClassName: MessageWebViewActivity 
 *
 */
public class MessageWebViewActivity extends BaseActivity {

    private PushMessage pushMessage;

    private TitleBarView titleBarView;

    @Override
    protected final void initViews() {
        setContentView(R.layout.message_webview);
        // Null when the intent has no action_notifiy_message extra; onCreate and initData both
        // check for that.
        pushMessage = (PushMessage) getIntent().getSerializableExtra(
                "action_notifiy_message");
        titleBarView = new TitleBarView(this,
                (ViewGroup)findViewById(R.id.message_webview_layout));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // titleBarView and pushMessage are assigned only in initViews, so this code expects
        // initViews to have run inside super.onCreate.
        WebViewController webvCon = new WebViewController(
                (WebView)findViewById(R.id.message_webview), titleBarView);
        if(pushMessage != null){
            webvCon.loadUrl(
                    pushMessage.getUrl());
        }
    }

    @Override
    protected final void initData() {
        String title = null;
        if(pushMessage != null){
            title = pushMessage.getPagetitle();
        }
        
        // Falls back to the app name when there is no message, or when its page title is null or
        // empty.
        if(TextUtils.isEmpty(title)){
            title = getString(R.string.app_name);
        }
        
        titleText.setText(title);
    }
}
