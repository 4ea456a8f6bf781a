/*
 * Shows the settings screen. onCreate wires the click targets, restores the sound and push
 * checkboxes and the sensor seek bar from PreferenceUtil, and shows the city name highlighted with
 * a colour span. onResume rewrites the user line and the login button's text, and onClick reads
 * that text to choose between a logout dialog and the login screen. Picking a city starts
 * SupportCityActivity with request code 10; a RESULT_OK back from it makes this screen finish with
 * RESULT_OK as well.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.business.update.UpdateCheckTask;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.CommonDialog;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

/**
 * @Title: MoreActivity
 * @Package com.belvodex.menu.ui.activitys
 * @Description: 更多设置
 */
public class MoreActivity extends BaseActivity {

    /**
     * Set on every onResume to the highlighted nickname, or to the not-logged-in text.
     */
    private TextView usernameText;
    /**
     * Its label doubles as login state: showing more_cancel means a user is logged in.
     */
    private TextView loginBtn;
    private SeekBar sensorSeekBar;

    @Override
    protected final void initViews() {
        setContentView(R.layout.more);
    }

    @Override
    protected final void initData() {
        titleText.setText(R.string.more_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10, the city picker, is handled; any other code, or a result other
        // than OK, leaves the screen open.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more_login_btn:
                // This comparison depends on onResume having set the label; if it shows
                // more_cancel, a logout confirmation opens, otherwise the login screen starts.
                if (loginBtn.getText().toString()
                        .equals(getString(R.string.more_cancel))) {
                    final CommonDialog dialog = new CommonDialog(this,
                            R.string.more_cancel_alert,
                            R.string.more_cancel_btn_left,
                            R.string.more_cancel_btn_right);
                    dialog.setDialogTitle(getString(R.string.dialog_title));
                    // The callback receives both this activity and the dialog it belongs to.
                    dialog.setTwoButtonListener(new LogoutDialogCallback(this, dialog));
                    dialog.show();
                } else {
                    // The login screen is started with null and two tip strings: a title and a
                    // message.
                    PersonLoginActivity.startIfLoggedIn(this, null,
                                    getString(R.string.login_tips_more_title),
                                    getString(R.string.login_tip_more)
                    );
                }
                break;
            case R.id.more_feedback_layout: {
                EventTracker.trackEvent(getBaseContext(), "setting_feedback");
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), FeedBackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.more_update_layout:
                EventTracker.trackEvent(getBaseContext(), "setting_checknew");
                Toast.makeText(getBaseContext(), "正在检查更新...", Toast.LENGTH_SHORT)
                        .show();
                // The toast appears first, and the update check then runs as a task built with
                // true.
                new UpdateCheckTask(this, true).execute();
                break;
            case R.id.more_about_layout: {
                EventTracker.trackEvent(getBaseContext(), "setting_about");
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), MoreAboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.more_city_layout: {
                Intent intent = new Intent();
                // The change_city flag is passed to the city list, and its result comes back
                // through onActivityResult with code 10.
                intent.putExtra("change_city", true);
                intent.setClass(getBaseContext(), SupportCityActivity.class);
                startActivityForResult(intent,
                        10);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usernameText = ((TextView) findViewById(R.id.more_username));

        loginBtn = ((TextView) findViewById(R.id.more_login_btn));
        loginBtn.setOnClickListener(this);
        findViewById(R.id.more_feedback_layout).setOnClickListener(this);
        findViewById(R.id.more_update_layout).setOnClickListener(this);
        findViewById(R.id.more_about_layout).setOnClickListener(this);
        findViewById(R.id.more_city_layout).setOnClickListener(this);

        // setChecked runs before the listener is attached, so restoring the saved value does not
        // reach MoreSoundCheckListener.
        CheckBox soundCheckbox = (CheckBox) findViewById(R.id.more_sound_checkbox);
        soundCheckbox.setChecked(PreferenceUtil.getBoolean(this,
                "setting_has_sound"));
        soundCheckbox
                .setOnCheckedChangeListener(new MoreSoundCheckListener(this));
        CheckBox delSoundCheckbox = (CheckBox) findViewById(R.id.more_push_checkbox);
        delSoundCheckbox.setChecked(PreferenceUtil.getBoolean(this,
                "setting_has_push"));
        delSoundCheckbox
                .setOnCheckedChangeListener(new MorePushCheckListener(this));

        sensorSeekBar = (SeekBar) findViewById(R.id.rate_control_bar);
        // Here the listener is attached before setProgress, so restoring the stored progress can
        // reach it with fromUser false.
        sensorSeekBar.setOnSeekBarChangeListener(new MoreSensorSeekListener(
                this));
        int progress = PreferenceUtil.getInt(getBaseContext(),
                "setting_sensor_progress");
        sensorSeekBar.setProgress(progress);

        String cityName = Application.getAppServices().getLocationInfo().getCityName();
        String tip = getString(R.string.more_city_name, cityName);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        // Example: for the tip "City: Beijing" and cityName "Beijing", loc is 6, so characters 6
        // to 13 take the highlight colour.
        int loc = tip.indexOf(cityName);
        // A negative loc means the formatted text does not contain the name, so it is shown with
        // no colour.
        if (loc >= 0) {
            builder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.more_username_color)), loc, loc
                            + cityName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        TextView moreCity = (TextView) this.findViewById(R.id.more_city);
        moreCity.setText(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the user on each resume picks up a login or logout that happened on another
        // screen.
        User user = Application.getCurrentUser();
        if (user.isLogin()) {
            String nickname = user.getNickname();
            String name = "";
            // An oauth type of 2 selects the QQ wording; any other value selects the Sina wording.
            if (user.getOauthType() == 2) {
                name = getString(R.string.more_qq_username, nickname);
            } else {
                name = getString(R.string.more_sina_username, nickname);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            // The nickname is highlighted the same way as the city name: from its first
            // occurrence, over its length.
            int loc = name.indexOf(nickname);
            if (loc >= 0) {
                builder.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.more_username_color)), loc, loc
                                + nickname.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            usernameText.setText(builder);
            // This label is the text that onClick compares against more_cancel.
            loginBtn.setText(R.string.more_cancel);
        } else {
            usernameText.setText(R.string.more_no_login);
            loginBtn.setText(R.string.more_login);
        }
    }

}
