/*
 * Runs a home screen that offers two ways to find a restaurant (a chooser page and an inline
 * search dropdown), plus entry to the personal center, settings and the last order. initViews
 * builds the views and the search panel that onResume, onClick and onKeyDown later use, so it must
 * run before them. Each resume restarts a city-loading task and highlights the current city name
 * in the bottom tip. When the location's city home type is "1", each resume also forwards to
 * HomeActivity and closes this page. A restaurant picked in the chooser comes back through
 * onActivityResult, which then opens the menu.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.stats.MainStatsManager;
import com.belvodex.menu.business.update.UpdateCheckTask;
import com.belvodex.menu.ui.views.BaseSearchView;
import com.belvodex.menu.ui.views.SearchDropdownView;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

/**
 * 周边/搜索Home页面
 * 
 * @ClassName: HomeOtherActivity
 * 
 */
public class HomeOtherActivity extends BaseQuitActivity {

    /**
     * Bottom hint whose text is rebuilt on every resume, with the current city name colored.
     */
    private TextView bottomTipText;

    /**
     * Dropdown search shown over homeLayout; while it is shown, the back key closes it instead of
     * leaving the page.
     */
    private BaseSearchView searchPanel;

    /**
     * Kept so that the next resume can pass the previous load to AsyncTaskHelper.cancelTask before
     * starting another one.
     */
    private CityLoadTask cityLoadTask;

    View lastedOrderView;

    /**
     * Created in onCreate; every navigation click below first hides its tips bubble through it.
     */
    MainStatsManager homeManager;

    View homeLayout;

    View flashLayout;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP means that if this page is already in the task, the
     * activities above it are removed and the existing instance receives the intent through
     * onNewIntent instead of a new copy being created.
     */
    public static void start(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, HomeOtherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's intent, so its extras reach this page; the intent is changed in place,
     * and setFlags replaces any flags it already carried.
     */
    public static void start(Context context, Intent intent1) {

        Intent intent = intent1;
        intent.setClass(context, HomeOtherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 11 is the request code used when opening RestaurantChooserActivity from the nearby
        // entry; only RESULT_OK moves on to the menu, and any other result or request code is
        // ignored.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                MenuActivity.start(HomeOtherActivity.this, 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        // 按照类别统计首页
        EventTracker.trackEvent(this, "main_enter", String.valueOf(Application.getCurrentUser().getOauthType()), Application
                .getCurrentUser().getUserid(), DeviceInfo.getDeviceId(this), Application.getAppServices().getLocationInfo().getCityId());

        // 首次进入初始化数据
        new UpdateCheckTask(this, false).execute();
        homeManager = new MainStatsManager(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // 加载城市数据，用户判断当前导航处于哪个城市
        AsyncTaskHelper.cancelTask(cityLoadTask);
        // On the first resume the field is still null when handed to cancelTask; bottomTipText
        // below also relies on initViews having already run.
        cityLoadTask = new CityLoadTask(this);
        cityLoadTask.execute();
        // 修改底部城市的提示
        String city = Application.getAppServices().getLocationInfo().getCityName();
        String text = getString(R.string.home_other_bottom_tips, city);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Finds the first occurrence of the city name in the formatted tip; for example, in "Now
        // in Lyon" i is 7 and the span covers 7 to 11. If the name does not appear, i is -1 and
        // the tip stays uncolored.
        int i = text.indexOf(city);

        if (i >= 0) {

            style.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.home_other_city_tips)), i, i + city.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        bottomTipText.setText(style);

        // City type "1" hands off to HomeActivity with home_to_otherhome set and finishes this
        // page. The city task and bottom tip above have already been started by then.
        boolean isNearbyOrder = "1".equals(Application.getAppServices().getLocationInfo().getCityHomeType());

        if (isNearbyOrder) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("home_to_otherhome", true);
            HomeActivity.start(this, resultIntent);
            finish();
        }
    }

    @Override
    protected final void initViews() {

        // The layout must be set first, because every findViewById below reads from it.
        setContentView(R.layout.home_other);
        // 点餐方式：地址
        findViewById(R.id.home_other_near_layout).setOnClickListener(this);
        // 点餐方式：搜索
        findViewById(R.id.home_other_search_layout).setOnClickListener(this);
        // 历史上一次点单
        lastedOrderView = findViewById(R.id.home_lasted_order);

        homeLayout = findViewById(R.id.home_layout);
        flashLayout = findViewById(R.id.home_flash_layout);

        // FlashHideRunnable receives this activity and runs on the UI thread 1000 ms after
        // initViews.
        flashLayout.postDelayed(new FlashHideRunnable(this), 1000L);
        bottomTipText = (TextView) findViewById(R.id.home_other_bottom);
        // homeLayout must be a RelativeLayout or this cast fails; the panel is given a
        // HomeSearchListener bound to this activity.
        searchPanel = new SearchDropdownView(this, (RelativeLayout) homeLayout, new HomeSearchListener(
                this));
    }

    @Override
    protected final void initData() {

        // Swaps the base title bar's text buttons on both sides for image buttons; onClick handles
        // their ids, title_left_image_btn and title_right_image_btn.
        leftButton.setVisibility(View.GONE);
        leftImageButton.setVisibility(View.VISIBLE);
        leftImageButton.setImageResource(R.drawable.fq_home_title_left);
        rightButton.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setImageResource(R.drawable.fq_home_title_right);
        titleText.setText(R.string.home_title_text);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.title_left_image_btn:
                // 隐藏提示气泡
                homeManager.setTipsVisible(false);
                // 进入个人中心
                EventTracker.trackEvent(HomeOtherActivity.this, "main_center");
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), PersonCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Goes through PersonLoginActivity.startIfLoggedIn with the personal-center prompt
                // strings instead of starting PersonCenterActivity directly.
                PersonLoginActivity.startIfLoggedIn(this, intent,
                        getString(R.string.login_tips_person_center_title),
                        getString(R.string.login_tips_person_center));
                break;

            case R.id.title_right_image_btn:
                // 隐藏提示气泡
                homeManager.setTipsVisible(false);
                // 进入更多
                EventTracker.trackEvent(HomeOtherActivity.this, "main_setting");
                Intent intent2 = new Intent();
                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent2.setClass(getBaseContext(), MoreActivity.class);
                startActivity(intent2);
                break;

            case R.id.home_other_near_layout:
                EventTracker.trackEvent(getBaseContext(), "main_restaurant");
                // 隐藏提示气泡
                homeManager.setTipsVisible(false);
                Intent chooserIntent = new Intent(getBaseContext(), RestaurantChooserActivity.class);
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Request code 11 is matched in onActivityResult, which opens MenuActivity with 1
                // on RESULT_OK.
                this.startActivityForResult(chooserIntent, 11);
                break;

            case R.id.home_other_search_layout:
                EventTracker.trackEvent(getBaseContext(), "main_restaurant_search");
                homeManager.setTipsVisible(false);
                // Passes null to showSearch; onKeyDown closes the panel again on back.
                searchPanel.showSearch(null);
                break;

            case R.id.home_lasted_order:
                homeManager.setTipsVisible(false);
                EventTracker.trackEvent(HomeOtherActivity.this, "main_order");
                Intent intent3 = new Intent();
                // The clicked view must carry an OrderBean as its tag; a tag of another type fails
                // the cast, and a null tag fails at setDishes.
                OrderBean order = (OrderBean) v.getTag();
                // 初始化之前的order信息
                order.setDishes(OrderDataHelper.toOrderDishes(
                        ServiceLocator.getMenuService(getBaseContext()).queryOrderDishesCursor(order.getId())));
                // 恢复点单
                OrderHistoryActivity.restoreOrder(order);

                // 构建映射类设置restaurant相关信息
                RestaurantBean restaurant = new RestaurantBean();
                // Only the name, id, template and people count are copied from the order. The bean
                // becomes the app's current reservation and is also sent as the restaurant extra.
                restaurant.setCtname(order.getRestaurant_name());
                restaurant.setId(order.getRestaurant_id());
                restaurant.setTemplate(order.getRestaurant_template());
                restaurant.setPeoplenum(order.getPeople_number());
                Application.setReservation(restaurant);

                intent3.putExtra("restaurant", restaurant);
                intent3.putExtra("city_id", String.valueOf(order.getCity_id()));
                // order_can_modify is true only when the current city id string equals the order's
                // city id as text; for example, current "10" with order city 10 gives true, while
                // current "21" gives false.
                intent3.putExtra("order_can_modify", Application.getAppServices().getLocationInfo().getCityId()
                        .equals(String.valueOf(order.getCity_id())));
                intent3.putExtra("update_from_history", true);
                intent3.setClass(getBaseContext(), OrderHistoryDetailActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open search panel and consumes the key; only when the panel is
        // hidden does the base class handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchPanel.isShown()) {

            searchPanel.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
