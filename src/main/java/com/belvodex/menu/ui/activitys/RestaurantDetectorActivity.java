/*
 * Lets the user pick a nearby restaurant from a paged, filterable list, either to start menu
 * recognition for it or, when opened with the OCR flag, to hand the chosen restaurant back to the
 * caller. Location lookup starts in onCreate, and filter changes call showFilterResult. Pages are
 * fetched by RestaurantDetectorLoadTask into restaurantCache, keyed by the hash of the current
 * filter state. The pinned list's footer drives further pages through onStateChanged. loadTask
 * holds at most one running load, because each new load cancels the previous one first.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.LocationChooser;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SlidePopupView;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.listview.GroupPinnedExpandableListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.List;

public class RestaurantDetectorActivity extends BaseActivity implements AdapterView.OnItemClickListener, PagingStateListener {
    GroupPinnedExpandableListView listView;
    RestaurantAdapter adapter;
    LoadingOverlay largeLoadingView;
    LoadingOverlay loadingView5;
    private View footerView;

    /**
     * Marks the launch with is_from_ocr_build = 1 and expects a result under request code 11, so
     * initViews and initData switch to the OCR wording, event keys and item-click behaviour.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RestaurantDetectorActivity.class);
        intent.putExtra("is_from_ocr_build", 1);
        activity.startActivityForResult(intent, 11);
    }

    private View filterBar;
    RestaurantFilterLayout filterLayout;
    RestaurantFilterState filterState = new RestaurantFilterState();

    private SlidePopupView popupView;

    /**
     * Restaurants loaded so far for each filter, keyed by filterState.hashCode(); a later page is
     * requested by counting what is already stored under that key.
     */
    SparseArray<List<RestaurantBean>> restaurantCache = new SparseArray<List<RestaurantBean>>();
    /**
     * Per-filter flag, same key as restaurantCache; showFilterResult enables the load-more footer
     * only when this is false, and a missing key reads as false.
     */
    SparseBooleanArray cacheValid = new SparseBooleanArray();

    @Override
    protected final void initViews() {
        setContentView(R.layout.restaurant_detector);
        this.filterBar = this.findViewById(R.id.restaurant_filter_bar_layout);
        this.filterLayout = (RestaurantFilterLayout) this.findViewById(R.id.restautant_chooser_area_layout);
        this.filterLayout.showFilter(filterBar, filterState);
        this.filterLayout.setOnFilterListener(new DetectorBusinessListener(this));

        this.popupView = (SlidePopupView) this.findViewById(R.id.restautant_chooser_popup);
        this.listView = (GroupPinnedExpandableListView) this.findViewById(R.id.restautant_chooser_list);
        // The cache is still empty at this point, so the adapter starts with whatever
        // restaurantCache.get returns for a key never stored.
        this.adapter = new RestaurantAdapter(RestaurantDetectorActivity.this,restaurantCache.get(filterState.hashCode()));
        this.adapter.hideExtraInfo();

        // 在线检测餐厅的提示条状态管理
        int curCount = PreferenceUtil.getInt(this, "in_restaurant_detector_count");
        // The hint header is added only while the stored counter is below 5, and the counter goes
        // up each time it is added, so it stops appearing after five showings; showHeader tells
        // onItemClick that list position 0 is this header.
        if (curCount < 5) {
            this.showHeader = true;
            View headerView = LayoutInflater.from(this).inflate(R.layout.restaurant_detector_header, null);
            this.listView.addLeadingHeader(headerView);
            curCount += 1;
            PreferenceUtil.putInt(this, "in_restaurant_detector_count", curCount);
        }


        this.footerView = LayoutInflater.from(this).inflate(R.layout.paginglist_footer, null);
        this.listView.setFooterView(this.footerView);
        // Header and footer both start disabled; showFilterResult turns the footer on once cached
        // data for the filter is shown.
        this.listView.setFooterEnabled(false);
        this.listView.setHeaderEnabled(false);

        this.listView.setFooterStateListener(this);
        this.listView.setPinnedAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        this.largeLoadingView = new LoadingOverlay(this, (RelativeLayout) this.findViewById(R.id.restaurant_chooser_larg_loading_layout));
        this.largeLoadingView.setRetryCallback(new DetectorLocateFailedListener(this));

        this.loadingView5 = new LoadingOverlay(this, (RelativeLayout) this.findViewById(R.id.restautant_chooser_listbody));
        this.loadingView5.setRetryCallback(new DetectorRetryListener(this));

        // locateHelper reports through largeLoadingView and DetectorLocationSelectListener;
        // onCreate starts the lookup.
        this.locateHelper = new LocationChooser(this, largeLoadingView,
                new DetectorLocationSelectListener(this));

        this.findViewById(R.id.restaurant_chooser_bottom).setOnClickListener(this);

        // Read here, after the layout is built, and also used by initData, onClick and
        // onItemClick, so initViews must run before any of them.
        fromOcr = getIntent().getIntExtra("is_from_ocr_build", 0);
        if (fromOcr == 1) {
            filterLayout.setFilterKeys("ocr_circle_selectclick",
                    "ocr_restauranttype_selectclick", "");
        } else
            filterLayout.setFilterKeys("detector_circle_selectclick",
                    "detector_restauranttype_selectclick", "");
    }

    private PagingState footer_state;

    RestaurantDetectorLoadTask loadTask;
    private boolean showHeader = false;
    private int fromOcr = 0;

    /**
     * Does nothing when offline. Otherwise it shows the full-screen loading view and replaces any
     * running task with a fresh load of page 1 for the current filter.
     */
    void reloadData() {
        if (HttpExecutor.isConnected()) {
            this.largeLoadingView.showLoading(this.getString(R.string.restaurant_prompt_loading1));
            AsyncTaskHelper.cancelTask(this.loadTask);
            this.loadTask = new RestaurantDetectorLoadTask(this, 1);
            this.loadTask.execute();
        }
    }

    /**
     * 显示当前筛选条件下的缓存数据，没有缓存时重新加载
     */
    void showFilterResult() {
        // Cache hits are reported as "1". An empty cache loads the first page when online and is
        // reported as "2" when offline.
        List<RestaurantBean> cacheData = this.restaurantCache.get(this.filterState.hashCode());
        // Cached data with at least one item counts as a hit. An empty list is treated like no
        // cache and triggers a fresh page-1 load, the same as a missing one.
        if (cacheData != null && !cacheData.isEmpty()) {
            this.trackFilterResult("1");
            this.listView.setFooterEnabled(!this.cacheValid.get(this.filterState.hashCode()));
            this.adapter.setRestaurants(cacheData);
            this.loadingView5.hide();
        } else if (this.loadingView5.checkNetwork()) {
            // Cancelling first keeps a stale load for a previous filter from finishing after the
            // new one is started.
            AsyncTaskHelper.cancelTask(this.loadTask);
            this.loadingView5.showLoading(this.getString(R.string.restaurant_prompt_loading1));
            this.loadTask = new RestaurantDetectorLoadTask(this, 1);
            this.loadTask.execute();
        } else {
            this.trackFilterResult("2");
        }
    }

    /**
     * 按当前筛选条件的统计key记录筛选结果
     */
    void trackFilterResult(String result) {
        // Without an event key nothing is tracked. Circle events also send the circle id, category
        // events send the keyword, and any other key sends just the result.
        String eventKey = this.filterState.getEvent();
        if (eventKey != null) {
            if ("scan_restaurant_circle_in".equals(eventKey)) {
                EventTracker.trackEvent(getBaseContext(), this.filterState.getEvent(), this.filterState.getCircleId(), result);
            } else if ("scan_restaurant_category_detail_in".equals(eventKey)) {
                EventTracker.trackEvent(getBaseContext(), this.filterState.getEvent(), this.filterState.getKeyword(), result);
            } else {
                EventTracker.trackEvent(getBaseContext(), this.filterState.getEvent(), result);
            }
        }
    }

    /**
     * 按定位的触发方式记录定位结果
     */
    void trackLocateResult(boolean success) {
        // locateTrigger picks the event name: AUTO reports to restaurant_enter_locate_in and CLICK
        // to restaurant_locate_in, with "1" for success and "2" for failure; when locateTrigger is
        // null or another mode, nothing is tracked.
        if (success) {
            if (this.locateTrigger == LocationMode.AUTO) {
                EventTracker.trackEvent(this, "restaurant_enter_locate_in", "1");
            } else if (this.locateTrigger == LocationMode.CLICK) {
                EventTracker.trackEvent(this, "restaurant_locate_in", "1");
            }
        } else if (this.locateTrigger == LocationMode.AUTO) {
            EventTracker.trackEvent(this, "restaurant_enter_locate_in", "2");
        } else if (this.locateTrigger == LocationMode.CLICK) {
            EventTracker.trackEvent(this, "restaurant_locate_in", "2");
        }
    }

    /**
     * 列表的状态切换逻辑
     */
    @Override
    public final void onStateChanged(PagingState state, View footerView) {
        TextView hintText = (TextView) footerView.findViewById(R.id.paginglist_footer_hint_textview);
        RotateArrow arrow = (RotateArrow) footerView.findViewById(R.id.paginglist_footer_hint_imageview);
        ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.paginglist_footer_progressbar);
        ImageView allData = (ImageView) footerView.findViewById(R.id.paginglist_footer_image);

        switch (state) {
            case NORMAL:
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.paginglist_footer_hint_normal1);
                arrow.setVisibility(View.VISIBLE);
                // footer_state still holds the previous state, so the arrow animates only on the
                // READY to NORMAL change and otherwise just snaps to pointing up.
                if (this.footer_state == PagingState.READY)
                    arrow.animateToDirection(SwipeDirection.UP);
                else
                    arrow.setDirection(SwipeDirection.UP);
                progressBar.setVisibility(View.INVISIBLE);
                allData.setVisibility(View.INVISIBLE);
                break;
            // DISABLED shows only the all-data image, with no hint, arrow or progress.
            case DISABLED:
                hintText.setVisibility(View.INVISIBLE);
                allData.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case READY:
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.paginglist_footer_hint_ready1);
                arrow.setVisibility(View.VISIBLE);
                // The arrow animates downward only when coming straight from NORMAL; any other
                // previous state sets the direction without animation.
                if (this.footer_state == PagingState.NORMAL)
                    arrow.animateToDirection(SwipeDirection.DOWN);
                else
                    arrow.setDirection(SwipeDirection.DOWN);
                progressBar.setVisibility(View.INVISIBLE);
                allData.setVisibility(View.INVISIBLE);
                break;
            case LOADING:
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.paginglist_footer_hint_loading1);
                arrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                allData.setVisibility(View.INVISIBLE);

                if (HttpExecutor.isConnected()) {
                    List<RestaurantBean> cacheData = restaurantCache.get(filterState.hashCode());
                    // Next page number from the cached count at 20 items per page: 20 items give
                    // 19/20+2 = 2, 21 items give 20/20+2 = 3, and an empty list gives 0+2 = 2
                    // because integer division truncates -1/20 to 0; a missing cache entry yields
                    // 0.
                    int page = cacheData == null ? 0 : (cacheData.size() - 1) / 20 + 2;
                    AsyncTaskHelper.cancelTask(this.loadTask);
                    this.loadTask = new RestaurantDetectorLoadTask(this, page);
                    this.loadTask.execute();
                } else {
                    // Offline, the footer loading ends at once and a failure prompt is shown
                    // instead of a request.
                    this.listView.completeFooterLoading();
                    this.popupView.showPrompt(R.string.prompt_load_failed);
                }
                break;

            case ERROR:
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.paginglist_footer_hint_failed);
                arrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                allData.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

        // Stored last so the next call can tell which transition is happening.
        this.footer_state = state;
    }

    @Override
    protected final void initData() {
        // fromOcr is set in initViews, so initViews must have run before this.
        if (fromOcr == 1) {
            this.titleText.setText(R.string.restaurant_detector_title1);

        } else {

            this.titleText.setText(R.string.restaurant_detector_title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 brings back recognised restaurant text. Non-empty text is passed to this
        // screen's own caller as restaurantname and the screen closes; empty text leaves it open.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 10) {
            String texts = data.getStringExtra("restaurant_ocr_result");
            if (!TextUtils.isEmpty(texts)) {
                Intent intent = new Intent();
                intent.putExtra("restaurantname", texts);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
        }
    }

    /**
     * 触发点击事件的处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.restaurant_chooser_bottom:
                // In OCR mode the bottom button adds a new restaurant; otherwise it skips choosing
                // one and opens recognition with no restaurant.
                if (fromOcr == 1) { // 如果从ocr界面跳过来添加餐厅
                    EventTracker.trackEvent(getBaseContext(), "ocr_restaurant_empty");
                    RestaurantAddActivity.launch(this);
                } else {
                    EventTracker.trackEvent(getBaseContext(), "detector_restaurant_skip");
                    OCRDetectorActivity.start(this, null, null, null);
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the hint header only when showHeader is set, and clicking it opens
        // recognition with restaurant id "-1" and the alternate title; without the header,
        // position 0 is an ordinary row.
        if (position == 0 && showHeader)
            OCRDetectorActivity.start(this, "-1", null, getString(R.string.ocr_detector_title3));
        else {
            Object tag = view.getTag();
            // The row's view holder supplies the adapter position, so a row without a
            // RestaurantViewHolder tag is ignored.
            if (tag != null && tag instanceof RestaurantViewHolder) {
                RestaurantViewHolder holder = (RestaurantViewHolder) tag;
                RestaurantBean bean = (RestaurantBean) this.adapter.getItem(holder.position);
                if (fromOcr == 1) {
                    EventTracker.trackEvent(getBaseContext(), "ocr_restaurant_selectclick", bean.getId() + "");
                    Intent intent = new Intent(this, EditDishesActivity.class);
                    // OCR mode returns the whole bean to the caller under restaurant_ocr_result
                    // and closes. Normal mode keeps the screen open and starts recognition with
                    // the restaurant's id and name.
                    intent.putExtra("restaurant_ocr_result", bean);
                    this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                } else {
                    EventTracker.trackEvent(getBaseContext(), "detector_restaurant_selectclick", bean.getId() + "");
                    OCRDetectorActivity.start(this, bean.getId(),
                            bean.getCtname(), null);
                }
            }
        }
    }

    private LocationChooser locateHelper;

    /**
     * Set by the location listeners and read only by trackLocateResult; it tells automatic lookups
     * apart from user-triggered ones.
     */
    LocationMode locateTrigger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // locateHelper is assigned only in initViews, so super.onCreate must already have run
        // initViews before the lookup starts here.
        this.locateHelper.setEventKey("ocr_restaurant_locate");
        this.locateHelper.locate();

        // DetectorRefreshReceiver is notified when an upload sync succeeds; onDestroy unregisters
        // it with the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(this.syncReceiver,
                        new IntentFilter("com.belvodex.menu.load_ugc_sync_success"));
    }

    @Override
    protected void onDestroy() {
        // The network listeners, the broadcast receiver and the pending load are released before
        // super.onDestroy, so a late result or broadcast cannot reach a destroyed screen through
        // these paths.
        this.largeLoadingView.unregisterNetworkListener();
        this.loadingView5.unregisterNetworkListener();

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(this.syncReceiver);

        AsyncTaskHelper.cancelTask(this.loadTask);

        super.onDestroy();
    }

    BroadcastReceiver syncReceiver = new DetectorRefreshReceiver(this);

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        LocationInfo curLocInfo = Application.getAppServices().getLocationInfo();

        // On re-entry the list reloads only when the stored location has expired and is still in
        // the same city; otherwise the existing list is kept.
        if (curLocInfo.isExpired() && curLocInfo.isSameCityAsParent()) {
            this.reloadData();
        }

        overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);

    }

}
