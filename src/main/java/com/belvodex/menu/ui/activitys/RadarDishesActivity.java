/*
 * Locates the user, shows a rotating radar scan with random blips, then lists nearby dishes in a
 * paging list. initViews builds the views, overlays a CircleCanvas on the loading frame and starts
 * location through startLocation. The helper callbacks, listeners, runnable and load task are each
 * built with this activity and use its package-private methods and fields. Paging runs through the
 * footer: its LOADING state calls requestDishes, which works out the next page from the adapter's
 * item count and replaces any running load task. Tapping a dish opens its restaurant detail for
 * the current city.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.LocationCallback;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.common.TimerFactory;
import com.belvodex.menu.ui.adapters.RadarDishAdapter;
import com.belvodex.menu.ui.views.CircleCanvas;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SlidePopupView;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.listview.PagingListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.Random;
import java.util.Timer;

public class RadarDishesActivity extends BaseActivity implements AdapterView.OnItemClickListener, PagingStateListener {

    CircleCanvas circleCanvas;

    RelativeLayout radarLayout;

    private FrameLayout loadingFrame;
    private LinearLayout loadingBody;
    ImageView bgImage;
    ImageView foreImage;
    Timer timer;
    private SlidePopupView chooserPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View footerView;
    PagingListView pagingListView;
    RadarDishAdapter adapter;

    /**
     * Items per page; requestDishes uses it to turn the loaded item count into the next page
     * number.
     */
    private static final int PAGE_SIZE = 20;
    private RadarPagingLoadTask loadTask;
    int pageNumber = 0;
    /**
     * Previous footer state; onStateChanged animates the arrow only when switching between NORMAL
     * and READY.
     */
    private PagingState footerState;
    int loadedPages = 0;
    long loadStartTime;

    /**
     * The retry callback is registered before the network check, so the error overlay can restart
     * location; without a network the radar is hidden.
     */
    final void startLocation() {
        loadingView.setRetryCallback(new RadarRetryListener(this));
        if (loadingView.checkNetwork()) {
            CityHelper.observeCityLocation(this, true, locationCallback);
        } else {
            radarLayout.setVisibility(View.GONE);
        }
    }

    private LocationCallback locationCallback = new RadarLocationCallback(this);

    /**
     * Empties the canvas's circle list and redraws, removing every blip at once.
     */
    final void clearRadarPoints() {
        circleCanvas.circles.clear();
        circleCanvas.invalidate();
    }

    final void requestDishes() {
        if (HttpExecutor.isConnected()) {
            // 根据已加载的条数计算要请求的页码
            int pageNumber = 0;
            int loadedItems = adapter.getCount();
            if (loadedItems == 0) {
                pageNumber = 1;
            } else {
                // 0 items gives page 1, 20 items gives 19/20+2 = 2, 21 gives 20/20+2 = 3 and 40
                // gives 39/20+2 = 3.
                pageNumber = (loadedItems - 1) / PAGE_SIZE + 2;
            }

            if (Application.getAppServices().getLocationInfo().isCityEnabled()) {
                // Any earlier task is cancelled first, so only one page load runs at a time.
                TaskUtils.cancelTask(loadTask);
                loadTask = new RadarPagingLoadTask(this, pageNumber);
                loadTask.execute();
            } else {
                // When the city is not enabled, no request is made and an error is shown instead.
                loadingView.showError("小番发现你不在北京市，美食雷达被你玩坏了！", true, null);
            }
        } else {
            // With no connection, footer loading is ended so the list doesn't stay in LOADING, a
            // prompt is shown and the event is tracked with "2".
            pagingListView.completeFooterLoading();
            chooserPopup.showPrompt(R.string.prompt_location_failed);
            EventTracker.trackEvent(getBaseContext(), "radar_disheslist_in", "2");
        }

    }

    // 在雷达上随机显示 1~3 个点
    final void showRadarPoints() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bgImage.measure(widthSpec, heightSpec);
        int bgWidth = bgImage.getMeasuredWidth();
        bgImage.getMeasuredHeight();
        // Integer division: a 720 px wide screen gives 1, 1080 gives 2, and anything under 480
        // gives 0.
        int scale = screenWidth / 480;
        Random random = new Random();
        // nextInt(3) gives 0 to 2, so 1 to 3 blips.
        int pointCount = random.nextInt(3) + 1;
        AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.radar_alpha_out);
        for (int i = 0; i < pointCount; i++) {
            // Every blip is posted with the same 800 ms delay and shares the one Random and
            // fade-out animation.
            new Handler().postDelayed(new RadarBubbleRunnable(this, screenWidth, bgWidth, random, scale, fadeOut), 800L);
        }
        circleCanvas.invalidate();
    }

    final void startScanAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.radar_begin_roate);
        animation.setInterpolator(new LinearInterpolator());
        // Clearing first lets the rotation restart from the beginning when it is already running.
        foreImage.clearAnimation();
        foreImage.startAnimation(animation);
    }

    final void startScanTimer() {
        timer = TimerFactory.startPeriodicTimer(new RadarRefreshListener(this));
    }

    final void clearTimer() {
        // Only drops the reference; the Timer object itself is not touched here.
        timer = null;
    }

    /**
     * Sets footer visibility for each paging state; entering LOADING also triggers the next page
     * request.
     */
    @Override
    public final void onStateChanged(PagingState state, View footerView) {

        TextView textView = (TextView) footerView.findViewById(R.id.paginglist_footer_hint_textview);
        RotateArrow rotateArrow = (RotateArrow) footerView.findViewById(R.id.paginglist_footer_hint_imageview);
        ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.paginglist_footer_progressbar);
        ImageView imageView = (ImageView) footerView.findViewById(R.id.paginglist_footer_image);

        switch (state) {
            case NORMAL:
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.paginglist_footer_hint_normal1);
                rotateArrow.setVisibility(View.VISIBLE);
                if (footerState == PagingState.READY) {
                    rotateArrow.animateToDirection(SwipeDirection.UP);
                } else {
                    rotateArrow.setDirection(SwipeDirection.UP);
                }
                progressBar.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                break;
            case DISABLED:
                textView.setVisibility(View.INVISIBLE);
                rotateArrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
                break;
            case READY:
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.paginglist_footer_hint_ready1);
                rotateArrow.setVisibility(View.VISIBLE);
                if (footerState == PagingState.NORMAL) {
                    rotateArrow.animateToDirection(SwipeDirection.DOWN);
                } else {
                    rotateArrow.setDirection(SwipeDirection.DOWN);
                }
                progressBar.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                break;
            case LOADING:
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.paginglist_footer_hint_loading1);
                rotateArrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);

                requestDishes();
                break;
            case ERROR:
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.paginglist_footer_hint_failed);
                rotateArrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);

                break;
        }

        // Stored after the switch so the next call can compare against this state.
        footerState = state;

    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.radar_dish_list);

        loadingBody = (LinearLayout) findViewById(R.id.radar_loading_body);
        bgImage = (ImageView) findViewById(R.id.radar_request_loading_bgimg);
        foreImage = (ImageView) findViewById(R.id.radar_request_loading_forimg);

        circleCanvas = new CircleCanvas(this);
        loadingFrame = (FrameLayout) findViewById(R.id.radar_loading_frame);
        radarLayout = (RelativeLayout) findViewById(R.id.radar_layout);
        chooserPopup = (SlidePopupView) findViewById(R.id.restautant_chooser_popup);

        // CircleCanvas is added to the loading frame so blips are drawn over the radar images.
        loadingFrame.addView(circleCanvas, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loadingView = new LoadingOverlay(this, loadingBody);

        footerView = LayoutInflater.from(this).inflate(R.layout.paginglist_footer, null);
        pagingListView = (PagingListView) findViewById(R.id.radar_dishes_list);
        pagingListView.setFooterView(footerView);
        // The footer starts unclickable and disabled, and the header is disabled throughout.
        footerView.setClickable(false);
        pagingListView.setFooterEnabled(false);
        pagingListView.setHeaderEnabled(false);
        pagingListView.setFooterStateListener(this);
        pagingListView.setDivider(null);

        adapter = new RadarDishAdapter(this, pagingListView);
        pagingListView.setAdapter(adapter);
        pagingListView.setOnItemClickListener(this);

        startLocation();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String cityId = Application.getAppServices().getLocationInfo().getCityId();
        // The position counts header rows, so they are subtracted; a footer tap gives an index
        // equal to the item count and is skipped, e.g. 20 items with no headers and position 20.
        if (position - pagingListView.getHeaderViewsCount() < adapter.getCount()) {
            String dishId = adapter.getFood(position - pagingListView.getHeaderViewsCount()).getId();
            // Needs both ids, since tracking and the detail screen use them.
            if (dishId != null && cityId != null) {
                EventTracker.trackEvent(getBaseContext(), "radar_disheslist_click_in", dishId);
                RestaurantNewDetailActivity.start(this, dishId, cityId);
            }
        }
    }

    @Override
    protected final void initData() {
        titleText.setText("美食雷达");
    }

}
