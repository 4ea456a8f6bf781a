/*
 * Shows the restaurant list for the current filter and loads more pages as the user scrolls.
 * Loaded lists and a per-filter footer flag live in two arrays held by Application and keyed by
 * the filter state's hash code, so they outlive this activity. A RestaurantLoadTask fetches a
 * given page; it is built with a page number and at most one runs at a time. Whether to fetch
 * again, restore the cached list or ask for a new location fix depends on the shared LocationInfo
 * and on the init latch's count.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.RestaurantFilterLayout;
import com.belvodex.menu.business.RestaurantFilterState;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.adapters.RestaurantAdapter;
import com.belvodex.menu.ui.adapters.RestaurantViewHolder;
import com.belvodex.menu.ui.views.BaseSearchView;
import com.dortefen.appcommons.views.IntercepterRelativeLayout;
import com.belvodex.menu.ui.views.LoadCallback;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.LocationChooser;
import com.belvodex.menu.ui.views.ReLocationBottomLayout;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SearchDropdownView;
import com.belvodex.menu.ui.views.SlidePopupView;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.listview.GroupPinnedExpandableListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.List;

/** 餐厅浏览 */
public class RestaurantChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener, PagingStateListener {

    /**
     * Picks which event trackLocateEvent records: AUTO and CLICK each map to their own key, and
     * any other mode records nothing.
     */
    LocateMode locateMode;

    /**
     * Restaurant lists keyed by filterState.hashCode(); a missing entry and an empty list lead to
     * different prompts in restoreOrLocate.
     */
    SparseArray<List<RestaurantBean>> restaurantsByType;

    /**
     * Same keys as restaurantsByType; a true value turns the paging footer off for that filter. A
     * missing key reads as false, so the footer stays on.
     */
    SparseBooleanArray selectionStates;

    /**
     * Its hashCode is the lookup key into both shared arrays; loadRestaurants(true) replaces it
     * with a fresh default instance.
     */
    RestaurantFilterState filterState = new RestaurantFilterState();

    /**
     * Each new load cancels this task before replacing it, so at most one page request is in
     * flight.
     */
    RestaurantLoadTask loadTask;

    SlidePopupView popupView;

    RestaurantFilterLayout filterLayout;

    private BaseSearchView searchView;

    LoadingOverlay largeLoadingOverlay;

    LoadingOverlay listLoadingOverlay;

    GroupPinnedExpandableListView listView;

    RestaurantAdapter restaurantAdapter;

    private View footerView;

    private View filterBarLayout;

    ReLocationBottomLayout bottomLayout;

    LocationChooser locationChooser;

    private IntercepterRelativeLayout directionLayout;

    private boolean loggedIn;

    /** 显示当前筛选条件下的列表，无缓存时从第一页加载 */
    void refreshFilteredList() {
        // A cached but empty list counts as a miss and triggers a fresh load of page 1.
        List<RestaurantBean> restaurants = restaurantsByType.get(filterState.hashCode());
        if (restaurants != null && !restaurants.isEmpty()) {
            trackFilterEvent("1");
            listView.setFooterEnabled(!selectionStates.get(filterState.hashCode()));
            restaurantAdapter.setRestaurants(restaurants);
            listLoadingOverlay.hide();
        } else if (listLoadingOverlay.checkNetwork()) {
            // Page 1 is requested only if the list overlay's network check passes; otherwise the
            // "2" result is tracked and nothing is loaded.
            AsyncTaskHelper.cancelTask(loadTask);
            listLoadingOverlay.showLoading(getString(R.string.restaurant_prompt_loading));
            loadTask = new RestaurantLoadTask(this, 1);
            loadTask.execute();
        } else {
            trackFilterEvent("2");
        }
    }

    /** 按筛选入口统计结果 */
    void trackFilterEvent(String result) {
        // A filter with no event key records nothing. Circle events also send the circle id,
        // category-detail events send the keyword, and all others send only the result.
        String eventKey = filterState.getEvent();
        if (eventKey != null) {
            if ("scan_restaurant_circle_in".equals(eventKey)) {
                EventTracker.trackEvent(getBaseContext(), filterState.getEvent(), filterState.getCircleId(), result);
            } else if ("scan_restaurant_category_detail_in".equals(eventKey)) {
                EventTracker.trackEvent(getBaseContext(), filterState.getEvent(), filterState.getKeyword(), result);
            } else {
                EventTracker.trackEvent(getBaseContext(), filterState.getEvent(), result);
            }
        }
    }

    /** 重载餐厅列表，条件不满足时改为定位 */
    void loadRestaurants(boolean init) {
        // If the network check fails, neither loading nor locating happens.
        if (largeLoadingOverlay.checkNetwork()) {
            LocationInfo location = Application.getAppServices().getLocationInfo();
            // && binds tighter than ||, so this reloads when a city is known and either a fix was
            // taken, or the fix is in another city and isFlag() is set. Any other case, including
            // a null location, starts locating instead.
            if (location != null && location.isCityEnabled() && (location.isLocated() || !location.isSameCityAsParent() && location.isFlag())) {
                AsyncTaskHelper.cancelTask(loadTask);
                loadTask = new RestaurantLoadTask(this, 1);
                loadTask.execute(init);
                // With init true, the filter returns to its defaults and both shared caches are
                // emptied, so every filter is fetched again. The filter buttons are reset to the
                // new state so the UI matches the new lookup key.
                if (init) {
                    filterState = new RestaurantFilterState();
                    restaurantsByType.clear();
                    selectionStates.clear();
                    filterLayout.resetButtons(filterState);
                    largeLoadingOverlay.showLoading(getString(R.string.restaurant_prompt_loading));
                }
            } else {
                // Covers a null location too, so a missing location starts locating rather than
                // loading.
                locationChooser.locate();
            }
        }
    }

    /** 重新定位栏回调 */
    private LoadCallback loadCallback = new RestaurantLocateListener(this);

    /**
     * Records "1" on success and "2" on failure, under an event key chosen by locateMode.
     */
    private void trackLocateEvent(boolean success) {
        if (success) {
            if (locateMode == LocateMode.AUTO) {
                EventTracker.trackEvent(this, "restaurant_enter_locate_in", "1");
            } else if (locateMode == LocateMode.CLICK) {
                EventTracker.trackEvent(this, "restaurant_locate_in", "1");
            }
        } else if (locateMode == LocateMode.AUTO) {
            EventTracker.trackEvent(this, "restaurant_enter_locate_in", "2");
        } else if (locateMode == LocateMode.CLICK) {
            EventTracker.trackEvent(this, "restaurant_locate_in", "2");
        }
    }

    /** 已定位且在当前城市时重载，否则恢复已缓存的列表 */
    final void restoreOrLocate() {
        // Reloads only when located and in the same city. Otherwise it falls back to the cache: no
        // entry shows a network error, an empty list shows a no-data message, and a non-empty list
        // is shown directly.
        LocationInfo location = Application.getAppServices().getLocationInfo();
        if (location.isLocated() && location.isSameCityAsParent()) {
            loadRestaurants(true);
        } else {
            if (restaurantsByType.get(filterState.hashCode()) == null) {
                EventTracker.trackEvent(this, "restaurant_enter_locate_in", "2");
                largeLoadingOverlay.showNetworkError();
            } else if (restaurantsByType.get(filterState.hashCode()).isEmpty()) {
                EventTracker.trackEvent(this, "restaurant_enter_locate_in", "2");
                largeLoadingOverlay.showErrorRes(R.string.restaurant_prompt_nodata);
            } else {
                EventTracker.trackEvent(this, "restaurant_enter_locate_in", "1");
                largeLoadingOverlay.hide();
                listView.setFooterEnabled(!selectionStates.get(filterState.hashCode()));
                restaurantAdapter.setRestaurants(restaurantsByType.get(filterState.hashCode()));
                // The guide overlay shows only while this preference is unset, and the flag is set
                // at the same moment, so it appears once.
                if (!PreferenceUtil.getBoolean(this, "ugc_tast_newer_guide")) {
                    PreferenceUtil.putBoolean(this, "ugc_tast_newer_guide", true);
                    directionLayout.setVisibility(View.VISIBLE);
                } else {
                    directionLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /** 等待定位线程 */
    private void awaitLocation() {
        // Runs LocationLoadRunnable on a new background thread with this activity, so the UI
        // thread is not blocked while waiting.
        new Thread(new LocationLoadRunnable(this)).start();
    }

    void showLocateFailedPrompt() {
        popupView.showPrompt(R.string.prompt_location_failed);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.restaurant_chooser);

        // Takes the Application-held arrays, not new ones, so cached pages and footer flags
        // persist across activity instances.
        restaurantsByType = Application.getRestaurantsByType();
        selectionStates = Application.getSelectionStates();
        // Login state at creation; onResume compares it with the current state to detect a login
        // that happened elsewhere.
        loggedIn = Application.getCurrentUser().isLogin();

        RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.res_chooser_layout);
        searchView = new SearchDropdownView(this, outerLayout, new SearchCallback(this));

        filterBarLayout = findViewById(R.id.restaurant_filter_bar_layout);
        filterLayout = (RestaurantFilterLayout) findViewById(R.id.restautant_chooser_area_layout);
        filterLayout.showFilter(filterBarLayout, filterState);
        filterLayout.setOnFilterListener(new AreaCallback(this));

        bottomLayout = (ReLocationBottomLayout) findViewById(R.id.restaurant_chooser_bottom);
        bottomLayout.setLoadCallback(loadCallback);

        popupView = (SlidePopupView) findViewById(R.id.restautant_chooser_popup);

        findViewById(R.id.restaurant_chooser_search).setOnClickListener(this);
        findViewById(R.id.restaurant_chooser_history).setOnClickListener(this);

        // The search hint shows the city name and count only when the count is positive; otherwise
        // the layout's default text stays.
        if (Application.getAppServices().getLocationInfo().getCityHomeCount() > 0) {
            ((TextView) findViewById(R.id.restaurant_chooser_search_text)).setText(getString(R.string.restaurant_search_count,
                    Application.getAppServices().getLocationInfo().getCityName(),
                    Application.getAppServices().getLocationInfo().getCityHomeCount()));
        }

        listView = (GroupPinnedExpandableListView) findViewById(R.id.restautant_chooser_list);
        // The initial list may be null when nothing is cached for the default filter.
        restaurantAdapter = new RestaurantAdapter(this, restaurantsByType.get(filterState.hashCode()));
        footerView = LayoutInflater.from(this).inflate(R.layout.paginglist_footer, null);
        listView.setFooterView(footerView);
        // The footer starts off and is switched on once a list is shown with its per-filter flag
        // unset.
        listView.setFooterEnabled(false);
        listView.setHeaderEnabled(false);
        listView.setFooterStateListener(this);
        listView.setPinnedAdapter(restaurantAdapter);
        listView.setOnItemClickListener(this);

        // Two overlays: one over the whole chooser area for initial loads and locating, one over
        // the list body for filter changes, each with its own retry callback.
        largeLoadingOverlay = new LoadingOverlay(this, (RelativeLayout) findViewById(R.id.restaurant_chooser_larg_loading_layout));
        largeLoadingOverlay.setRetryCallback(new LargeLoadingCallback(this));
        listLoadingOverlay = new LoadingOverlay(this, (RelativeLayout) findViewById(R.id.restautant_chooser_listbody));
        listLoadingOverlay.setRetryCallback(new ListLoadingCallback(this));

        // Location prompts reuse the large overlay, so locating and initial loading share one
        // screen area.
        locationChooser = new LocationChooser(this, largeLoadingOverlay, new PromptCallback(this));

        directionLayout = (IntercepterRelativeLayout) findViewById(R.id.restaurant_chooser_dir_layout);

        findViewById(R.id.restaurant_chooser_dir_close).setOnClickListener(this);

        // Registered here but unregistered in onDestroy, together with the UGC receiver registered
        // in onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(cityChangeReceiver, new IntentFilter("com.belvodex.menu.action.change_city"));
    }

    /** 点击列表项，打开餐厅 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The restaurant is looked up by the position stored in the row's view holder, not by the
        // position argument; rows without such a holder are ignored.
        Object tag = view.getTag();
        if (tag != null && tag instanceof RestaurantViewHolder) {
            RestaurantViewHolder holder = (RestaurantViewHolder) tag;
            RestaurantBean restaurant = (RestaurantBean) restaurantAdapter.getItem(holder.position);
            // The choice is stored in Application before navigating, so later screens and
            // onActivityResult can read it back.
            Application.setRestaurant(restaurant);
            openRestaurant(restaurant);
        }
    }

    /**
     * Updates the paging footer's widgets for each paging state. Entering LOADING also starts
     * fetching the next page.
     */
    @Override
    public void onStateChanged(PagingState state, View footer) {
        TextView hintView = (TextView) footer.findViewById(R.id.paginglist_footer_hint_textview);
        RotateArrow arrowView = (RotateArrow) footer.findViewById(R.id.paginglist_footer_hint_imageview);
        ProgressBar loadingView = (ProgressBar) footer.findViewById(R.id.paginglist_footer_progressbar);
        ImageView completeView = (ImageView) footer.findViewById(R.id.paginglist_footer_image);
        switch (state) {
        case NORMAL:
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.paginglist_footer_hint_normal1);
            arrowView.setVisibility(View.VISIBLE);
            // The arrow animates only on a READY to NORMAL change and otherwise snaps into place;
            // lastState starts null, so the first change never animates.
            if (lastState == PagingState.READY) {
                arrowView.animateToDirection(SwipeDirection.UP);
            } else {
                arrowView.setDirection(SwipeDirection.UP);
            }
            loadingView.setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.INVISIBLE);
            break;
        case DISABLED:
            hintView.setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            break;
        case READY:
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.paginglist_footer_hint_ready1);
            arrowView.setVisibility(View.VISIBLE);
            if (lastState == PagingState.NORMAL) {
                arrowView.animateToDirection(SwipeDirection.DOWN);
            } else {
                arrowView.setDirection(SwipeDirection.DOWN);
            }
            loadingView.setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.INVISIBLE);
            break;
        case LOADING:
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.paginglist_footer_hint_loading1);
            arrowView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.INVISIBLE);
            if (HttpExecutor.isConnected()) {
                List<RestaurantBean> restaurants = restaurantsByType.get(filterState.hashCode());
                // Assumes 20 restaurants per page and that page 1 is already loaded. A size of 20
                // gives 19/20+2 = 2 and 21 gives 20/20+2 = 3. An empty list gives -1/20 = 0 (Java
                // truncates toward zero), plus 2 = 2. A missing list yields 0.
                int page = restaurants == null ? 0 : (restaurants.size() - 1) / 20 + 2;
                AsyncTaskHelper.cancelTask(loadTask);
                loadTask = new RestaurantLoadTask(this, page);
                loadTask.execute();
            } else {
                // When offline, the footer's loading state is ended at once and a prompt shown
                // instead of a request.
                listView.completeFooterLoading();
                popupView.showPrompt(R.string.prompt_load_failed);
            }
            break;
        case ERROR:
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.paginglist_footer_hint_failed);
            arrowView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.INVISIBLE);
            break;
        }
        // Saved after the switch so the next call can tell which transition happened.
        lastState = state;
    }

    /** 后退键重写 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search view and consumes the key; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchView.isShown()) {
            searchView.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void initData() {}

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // This uses largeLoadingOverlay right after super.onCreate, so initViews must already have
        // built the views. A latch count of 2 shows the locating message and 1 the
        // restaurant-loading message, and both wait on a background thread. A null latch or any
        // other count goes straight to restoreOrLocate.
        if (Application.getInitLatch() != null && Application.getInitLatch().getCount() == 2) {
            largeLoadingOverlay.showLoading(getString(R.string.chooser_location_loading));
            awaitLocation();
        } else if (Application.getInitLatch() != null && Application.getInitLatch().getCount() == 1) {
            largeLoadingOverlay.showLoading(getString(R.string.restaurant_prompt_loading));
            awaitLocation();
        } else {
            restoreOrLocate();
        }

        // The relocation bar is hidden when the location is flagged and outside the parent city;
        // loadRestaurants still reloads in that case.
        if (!Application.getAppServices().getLocationInfo().isSameCityAsParent() && Application.getAppServices().getLocationInfo().isFlag()) {
            bottomLayout.setVisibility(View.GONE);
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(ugcSyncReceiver, new IntentFilter("com.belvodex.menu.load_ugc_sync_success"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads only when located within the parent city; otherwise the current list stays as it
        // is.
        super.onNewIntent(intent);
        final LocationInfo location = Application.getAppServices().getLocationInfo();
        if (location.isLocated() && location.isSameCityAsParent()) {
            loadRestaurants(true);
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
    }

    /** 跳转到餐厅详情或UGC任务页 */
    private void openRestaurant(RestaurantBean restaurant) {
        // A task status of 2 opens the UGC task page with the restaurant id and its ctname.
        // Anything else opens the detail page with null for both arguments.
        if (2 == restaurant.getTaskstatus()) {
            EventTracker.trackEvent(this, "main_restaurant_task", restaurant.getId(), "2");
            RestaurantNewUGCActivity.start(this, restaurant.getId(), restaurant.getCtname());
        } else {
            EventTracker.trackEvent(this, "restaurant_selected", restaurant.getId());
            RestaurantNewDetailActivity.start(this, null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on a change from logged out to logged in. The flag is set first so later
        // resumes skip this, then it repeats onCreate's startup path.
        if (!loggedIn && Application.getCurrentUser().isLogin()) {
            loggedIn = true;
            if (Application.getInitLatch() != null && Application.getInitLatch().getCount() == 2) {
                largeLoadingOverlay.showLoading(getString(R.string.chooser_location_loading));
                awaitLocation();
            } else if (Application.getInitLatch() != null && Application.getInitLatch().getCount() == 1) {
                largeLoadingOverlay.showLoading(getString(R.string.restaurant_prompt_loading));
                awaitLocation();
            } else {
                restoreOrLocate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Network listeners and both receivers are released before super.onDestroy.
        largeLoadingOverlay.unregisterNetworkListener();
        listLoadingOverlay.unregisterNetworkListener();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(cityChangeReceiver);
        manager.unregisterReceiver(ugcSyncReceiver);
        super.onDestroy();
    }

    /**
     * Last footer state passed to onStateChanged; null until the first call.
     */
    private PagingState lastState;

    /** UGC同步成功广播 */
    BroadcastReceiver ugcSyncReceiver = new UgcSyncReceiver(this);

    BroadcastReceiver cityChangeReceiver = new CityChangeReceiver(this);

    /** 点击监听器 */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.restaurant_chooser_history:
            EventTracker.trackEvent(getBaseContext(), "restaurant_read");
            // Request code 1 is what onActivityResult uses to recognise a return from the history
            // list.
            startActivityForResult(new Intent(getBaseContext(), RestaurantHistoryActivity.class), 1);
            break;
        case R.id.restaurant_chooser_search:
            // Opens the search dropdown with null as its argument.
            searchView.showSearch(null);
            break;
        case R.id.restaurant_chooser_dir_close:
            directionLayout.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act. Code 2 reopens the restaurant stored in Application through
        // openRestaurant. Code 1 opens the detail page with that restaurant's id and the current
        // city id.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                openRestaurant(Application.getRestaurant());
            } else if (requestCode == 1) {
                // 从历史列表返回
                RestaurantNewDetailActivity.start(this, Application.getRestaurant().getId(),
                        Application.getAppServices().getLocationInfo().getCityId());
            }
        }
    }

}
