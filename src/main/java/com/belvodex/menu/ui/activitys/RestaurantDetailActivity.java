/*
 * Shows a restaurant's hidden menu-photo task, with wording and a continue-ordering button that
 * depend on the hasrestaurant flag set by start. initViews picks one of two fixed texts and colors
 * and enlarges two ranges in each. onClick either closes the page, opens UgcTaskDirectionActivity
 * for the task behind a login check, or opens the menu. The restaurant id and name given to start
 * are read back only when the task button is pressed.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

public class RestaurantDetailActivity extends BaseActivity {

    /**
     * The extras written here (id, name, hasrestaurant) use the same keys that initViews and
     * onClick read back, so renaming one side means renaming the other.
     */
    public static void start(Activity activity, String restaurantId, String restaurantName,
            boolean hasRestaurantTask) {

        Intent intent = new Intent(activity, RestaurantDetailActivity.class);
        intent.putExtra("id", restaurantId);
        intent.putExtra("name", restaurantName);

        // 是否有餐厅内任务的需求
        intent.putExtra("hasrestaurant", hasRestaurantTask);

        activity.startActivity(intent);
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initViews() {

        setContentView(R.layout.restaurant_detail);
        findViewById(R.id.restaurant_detail_close).setOnClickListener(this);
        findViewById(R.id.restaurant_detail_task_btn).setOnClickListener(this);

        View dishBtn = findViewById(R.id.restaurant_detail_dish_btn);
        dishBtn.setOnClickListener(this);
        TextView taskDesc = (TextView) findViewById(R.id.restaurant_detail_task_desc);

        boolean restaurantTask = getIntent().getBooleanExtra("hasrestaurant", false);

        if (restaurantTask) {
            int textSize = getResources().getDimensionPixelOffset(
                    R.dimen.restaurant_detail_textsize);
            int textColor = getResources().getColor(R.color.text_red);
            String text = "恭喜你挖到了一个神秘任务！\n听说这家菜单可能不准，小番在这里埋下了15元RMB，帮小番拍下这个餐馆的菜单，钱就归你";

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Span indexes are character offsets into text. 0 to 13 covers the first line through
            // its exclamation mark (13 characters), and the newline sits at 13. 33 to 39 covers
            // the six characters of "15元RMB", so editing the text means recounting these offsets.
            style.setSpan(new ForegroundColorSpan(textColor), 0, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(textSize), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new ForegroundColorSpan(textColor), 33, 39,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(textSize), 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            taskDesc.setText(style);

            // Only the task-flag case shows the continue-ordering button and hides the title view;
            // the else branch hides the button, so its click case can only fire in this case.
            dishBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.restaurant_detail_title).setVisibility(View.GONE);
        }
        else {
            int textSize = getResources().getDimensionPixelOffset(
                    R.dimen.restaurant_detail_textsize);
            int textColor = getResources().getColor(R.color.text_red);
            String text = "其实你挖到了一个神秘任务！\n小番在这里埋下了15元RMB，帮小番拍下这个餐馆的菜单，钱就归你";

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The same first line sits at 0 to 13; the shorter second line starts at 14, so
            // "15元RMB" falls at 22 to 28 here.
            style.setSpan(new ForegroundColorSpan(textColor), 0, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(textSize), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new ForegroundColorSpan(textColor), 22, 28,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(textSize), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            taskDesc.setText(style);

            dishBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // super.onClick runs first for every click, before the ids below are handled.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.restaurant_detail_close:
                // 关闭
                EventTracker.trackEvent(getBaseContext(), "ugc_close");
                this.onBackPressed();
                break;

            case R.id.restaurant_detail_task_btn:
                // 拍摄菜单
                String restaurantId = getIntent().getStringExtra("id");
                String restaurantName = getIntent().getStringExtra("name");

                // Only city home type "0" logs the others event; any other value, including null,
                // logs the bsgs variant.
                if ("0".equals(Application.getAppServices().getLocationInfo().getCityHomeType())) {
                    EventTracker.trackEvent(getBaseContext(), "ugc_task_view_others", restaurantId, "2");
                }
                else {
                    EventTracker.trackEvent(getBaseContext(), "ugc_task_view_bsgs", restaurantId, "2");
                }
                Intent intent = new Intent(this, UgcTaskDirectionActivity.class);
                // Type 2 matches the "2" passed to the tracking event above.
                intent.putExtra("type", 2);
                intent.putExtra("restaurant_id", restaurantId);
                intent.putExtra("restaurant_name", restaurantName);

                // ugc任务的流程登记必须进行登录
                PersonLoginActivity.startIfLoggedIn(this, intent,
                        getString(R.string.login_tips_ugc_title), getString(R.string.login_tips_ugc));
                break;

            case R.id.restaurant_detail_dish_btn:
                // 继续点单
                EventTracker.trackEvent(getBaseContext(), "ugc_others_continuedishes");
                MenuActivity.start(this, 0);
                break;

            default:
                break;
        }
    }
}
