/*
 * Shows the about screen: a version label and two social links. Each link records a
 * "setting_about_attention" event ("2" for one, "1" for the other) and then opens its web address
 * with an ACTION_VIEW intent.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.util.commons.AppEnvironment;

/**
 * @Title: MoreAboutActivity
 * @Package com.belvodex.menu.ui.activitys
 * @Description: 关于我们
 */
public class MoreAboutActivity extends BaseActivity {

    @Override
    protected final void initViews() {
        // The version label is "V" plus AppEnvironment.versionName, e.g. "V2.1" for versionName "2.1".
        setContentView(R.layout.more_about);
        // Both links route to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.more_copyright_weibo_qq).setOnClickListener(this);
        findViewById(R.id.more_copyright_weibo_sina).setOnClickListener(this);
        ((TextView) findViewById(R.id.more_about_verson)).setText("V"
                + AppEnvironment.versionName);
    }

    @Override
    protected final void initData() {
        // titleText is used without a null check, so the inherited title view must exist by the
        // time initData runs.
        titleText.setText(R.string.more_about_title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more_copyright_weibo_qq:
                EventTracker.trackEvent(getBaseContext(),
                        "setting_about_attention", "2");
                // startActivity throws ActivityNotFoundException when no app can handle the
                // address; the exception is caught and printed, and the screen stays open.
                try {
                    Uri uri = Uri.parse("http://t.qq.com/demoaccount");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.more_copyright_weibo_sina:
                EventTracker.trackEvent(getBaseContext(),
                        "setting_about_attention", "1");
                try {
                    Uri uri = Uri.parse("http://weibo.com/demoaccount");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
