/*
 * Hosts the menu screen, which swaps between a quick-menu controller (mode 1) and a recommend
 * controller (mode 2) inside a MenuRotateRelativeLayout. Each controller's root view is built
 * lazily, added to the layout and then kept. Both controllers are dropped when the reservation's
 * restaurant id or people count differs from the snapshot held in restaurantId and peopleNum. The
 * mode comes either from the "home_to_alldish" intent extra, through applyIntent on create and on
 * each new intent, or from onRotateFinished. Lifecycle callbacks are forwarded to whichever
 * controllers exist. The cart and current order id are reset on create and again when back leaves
 * the screen.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.membership.MenuRotateRelativeLayout;
import com.belvodex.menu.business.membership.RotateListener;
import com.belvodex.menu.common.ShakeDetector;
import com.belvodex.menu.ui.views.LoadingOverlay;

/**
 * 菜谱页面。<br>
 * 在 {@link QuickMenuController} 和 {@link DishChooserController} 两个视图之间切换，
 * 切换由 {@link com.belvodex.menu.business.membership.MenuRotateRelativeLayout} 通知。<br>
 * 同一餐馆且人数未变时，视图会被保留，调用 {@link #showRecommendView()}
 * 和 {@link #showQuickView()} 进行显示。
 * @see DishChooserController
 * @see QuickMenuController
 * @see com.belvodex.menu.business.membership.MenuRotateRelativeLayout
 */
public class MenuActivity extends BaseActivity implements RotateListener {
    /**
     * Started in onResume and stopped in onPause; its callback is a MenuRefreshCallback bound to
     * this activity.
     */
    private ShakeDetector lifecycleHelper;
    /**
     * Both roots stay attached to menuLayout once added; they are kept here so applyIntent can
     * remove them when the reservation changes.
     */
    private View recommendViewRoot;
    private View quickViewRoot;
    DishChooserController recommendView;
    QuickMenuController quickView;
    Button recommendButton;
    Button quickButton;
    MenuRotateRelativeLayout menuLayout;
    /**
     * 1 means quick view, 2 means recommend view, and 0 means neither was chosen; onBackPressed
     * and onResume branch on it.
     */
    int mode;

    /**
     * Together with restaurantId, a snapshot of the reservation that the current controllers were
     * built for; it starts at 0 and null.
     */
    private int peopleNum;

    private String restaurantId;

    /**
     *
     * @param activity
     * @param mode
     *            1: quick view; 2: recommend view
     */
    public static void start(Context activity, int mode) {
        // Copies the selected restaurant into the reservation first, because createIntent and
        // applyIntent both read getReservation.
        Application.setReservation(Application.getRestaurant());
        Intent intent = createIntent(activity, mode);
        if (intent != null)
            activity.startActivity(intent);
    }

    private void applyIntent(Intent intent) {
        int mode = 0;

        RestaurantBean restaurant = Application.getReservation();
        // Example: on first entry restaurantId is null and peopleNum is 0, so a reservation with
        // id "12" and 4 people resets everything and stores "12" and 4; a later intent with "12"
        // and 4 keeps both views, while 6 people or a null id rebuilds them.
        if (restaurant.getId() == null
                || (!restaurant.getId().equals(restaurantId))
                || peopleNum != restaurant.getPeoplenum()) {
            // 餐馆或人数变化时，移除已有视图以便重新创建
            if (quickViewRoot != null)
                menuLayout.removeView(quickViewRoot);
            if (recommendViewRoot != null)
                menuLayout.removeView(recommendViewRoot);
            // Nulling the controllers makes the next showQuickView or showRecommendView build
            // fresh ones for the new reservation.
            quickView = null;
            recommendView = null;
            restaurantId = restaurant.getId();
            peopleNum = restaurant.getPeoplenum();
        }

        // With a null intent, mode stays 0, so neither view is shown, yet this.mode is still
        // overwritten with 0.
        if (intent != null)
            mode = intent.getIntExtra("home_to_alldish", 0);
        if (mode == 1)
            showQuickView();
        else if (mode == 2)
            showRecommendView();

        this.mode = mode;
    }

    public static Intent createIntent(Context context, int mode) {

        Intent intent = new Intent(context, MenuActivity.class);
        // 人数未设置时，显示人数输入并默认为 4 人
        RestaurantBean restaurant = Application.getReservation();
        // A people count of 0 is treated as unset: the screen is asked to show the people input,
        // and the shared reservation is changed to 4 in place.
        if (restaurant.getPeoplenum() == 0) {
            intent.putExtra("is_show_people_num", true);
            restaurant.setPeoplenum(4);
        }
        // Every intent built here also sets the reservation's purpose to 1.
        Application.getReservation().setPurpose(1);
        intent.putExtra("home_to_alldish", mode);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above
        // it cleared and receives onNewIntent instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void showQuickView() {
        // The controller, its root and the title button's listener are created only once per
        // reservation; later calls only switch visibility and refresh.
        if (quickView == null)
        {
            quickView = new QuickMenuController(this, pageHelper);
            quickViewRoot = quickView.createView();
            menuLayout.addView(quickViewRoot);

            quickButton = (Button) quickViewRoot
                    .findViewById(R.id.title_right_image_btn);
            quickButton.setText(R.string.quick_title_button);
            quickButton.setOnClickListener(new MenuRecommendClickListener(this));
        }

        // INVISIBLE rather than GONE keeps the hidden root laid out, and both roots remain
        // children of menuLayout.
        if (recommendViewRoot != null)
            recommendViewRoot.setVisibility(View.INVISIBLE);
        quickViewRoot.setVisibility(View.VISIBLE);

        // Refresh runs on every switch to this view, not only on creation.
        quickView.refresh();
    }

    private void showRecommendView() {
        if (recommendView == null)
        {
            // An empty area id is passed when no location info is available.
            String areaid = Application.getAppServices().getLocationInfo() != null
                    ? Application.getAppServices().getLocationInfo().getCityId() : "";
            RestaurantBean restaurant = Application.getReservation();
            recommendView = new DishChooserController(this, areaid, restaurant);
            recommendViewRoot = recommendView.getRootView();
            menuLayout.addView(recommendViewRoot);

            recommendButton = (Button) recommendViewRoot
                    .findViewById(R.id.title_right_btn);
            // 为 "0" 或 "1" 时隐藏菜单列表按钮
            if ("0".equals(restaurant.getRecommendbtn())) {
                recommendButton.setVisibility(View.GONE);
            } else if ("1".equals(restaurant.getRecommendbtn())) {
                recommendButton.setVisibility(View.GONE);
            } else {
                // Any recommendbtn value other than "0" or "1", including null, keeps the button
                // and wires it to open the full menu.
                recommendButton.setEnabled(true);
                recommendButton.setOnClickListener(new MenuAllMenuClickListener(this));
            }
        }

        if (quickViewRoot != null)
            quickViewRoot.setVisibility(View.INVISIBLE);
        recommendViewRoot.setVisibility(View.VISIBLE);

        // The cart summary is refreshed on every switch, so changes made in the quick view show up
        // here.
        recommendView.refreshCartSummary();
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.menu);
    }

    @Override
    public final void onRotateFinished(int mode) {
        this.mode = mode;
        if (mode == 2)
            showRecommendView();
        else if (mode == 1)
            showQuickView();
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (recommendView != null)
            recommendView.handleActivityResult(requestCode, resultCode, data);
        if (quickView != null) {
            quickView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu list in the recommend view; only a press with no list
        // open leaves the screen.
        if (recommendView != null
                && mode == 2
                && recommendView.isMenuListShowing()) {
            recommendView.closeMenuList();
        } else {
            // Leaving by back empties the shared cart and marks no order as current with -1.
            Application.getCart().clear();
            Application.setCurrentOrderId(-1L);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same reset runs on creation, so each new menu screen starts with an empty cart.
        Application.setCurrentOrderId(-1L);
        Application.getCart().clear();

        // menuLayout must already be inflated when super.onCreate returns, because applyIntent
        // below adds controller roots to it.
        menuLayout = (MenuRotateRelativeLayout) findViewById(R.id.menu_layout);
        menuLayout.setRotateListener(this);

        lifecycleHelper = new ShakeDetector(this);
        lifecycleHelper.setListener(new MenuRefreshCallback(this));

        // applyIntent runs last, since it needs menuLayout and the rotate listener in place.
        applyIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Listeners are unregistered only for the controllers that were actually created.
        if (quickView != null) {
            quickView.getLoadingView().unregisterNetworkListener();
            quickView.getAlertView().unregisterListener();
        }
        if (recommendView != null) {
            for (LoadingOverlay tabView : recommendView.getTabViews()) {
                tabView.unregisterNetworkListener();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent keeps getIntent pointing at the newest intent; applyIntent is still called
            // when the intent is null, which leaves mode at 0.
            setIntent(intent);
        }

        applyIntent(intent);
        /**
         * 用来生成进入活动的动画
         */
        this.overridePendingTransition(R.anim.push_right_in,R.anim.scale_small_out);
    }

    @Override
    protected void onPause() {
        // A pending shake-hide in the recommend view is cancelled before the shake detector is
        // stopped.
        if (recommendView != null)
            recommendView.cancelShakeHide();

        lifecycleHelper.stop();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cart summary is refreshed on resume only while the recommend view is the current
        // mode.
        if (mode == 2
                && recommendView != null)
            recommendView.refreshCartSummary();

        lifecycleHelper.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (recommendView != null) {
            // onStart refreshes or preloads the adapters that onStop below disables, so the two
            // callbacks stay paired.
            recommendView.refreshAdapter();
        }

        if (quickView != null && quickView.dishAdapter != null) {
            quickView.dishAdapter.preload();
        }

    }

    @Override
    protected void onStop() {

        // While stopped, the recommend adapter is switched off and the quick adapter's cache is
        // disabled.
        if (recommendView != null)
            recommendView.updateAdapterState(false);

        if (quickView != null && quickView.dishAdapter != null) {
            quickView.dishAdapter.setCacheEnabled(false);
        }

        super.onStop();
    }

}
