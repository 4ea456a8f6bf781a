/*
 * Shows the dishes of the current order in a paging list and lets the user rate, comment on,
 * photograph and share them. The list is rebuilt from the shared cart in Application each time the
 * screen starts. A footer shows the total, the per-person average, an add button and a restaurant
 * picker. Rating and comment callbacks from OrderDishAdapter write through the menu service, then
 * patch the cart, the local list and the adapter, and comments are also synced on a background
 * executor. The cart and Application's current order id are shared with other screens, and onStart
 * relies on the views that initViews looks up.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.camera.CameraActivity;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.business.WeChatShareHelper;
import com.belvodex.menu.common.ButtonTextHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.ui.adapters.DishRatingListener;
import com.belvodex.menu.ui.adapters.OrderDishAdapter;
import com.belvodex.menu.ui.views.InterceptCallBackRelativeLayout;
import com.dortefen.appcommons.views.IntercepterRelativeLayout;
import com.belvodex.menu.ui.views.listview.PagingListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单历史详情
 */
public class OrderHistoryDetailActivity extends BaseActivity implements DishRatingListener, PagingStateListener {
    InterceptCallBackRelativeLayout bottomLayout;
    SlidingDrawer bottomDrawer;
    IntercepterRelativeLayout overlayLayout;
    Button photoButton;
    RelativeLayout shareLayout;
    TextView iconText;
    RestaurantBean restaurant;
    PagingListView listView;
    OrderBean order;
    /**
     * Indexed by the child count of shareLayout in getLastShareText, so it must hold at least that
     * many entries once it is set.
     */
    List<String> shareTexts;// 分享文本
    DishShareLoadTask shareLoadTask;
    /**
     * Cleared and refilled from the cart in onStart, then handed to the adapter when the adapter
     * is first created.
     */
    private ArrayList<OrderDishBean> orderDishes = new ArrayList<OrderDishBean>();
    private OrderDishAdapter adapter;
    private View footerView;
    private Button shareButton;
    private TextView averageText;
    private TextView totalText;
    private boolean fromHistory;
    private View headerView;
    private boolean canModify;
    private Button addButton;
    private View promptView;
    private AnimationSet slideInAnimation;
    private RelativeLayout addressLayout;
    private TextView addressText;
    /**
     * Read from the "isorder" extra (default 0): 0 matches dishes by raw id and shows price
     * totals; any other value matches by tidishesid and hides both price rows.
     */
    private int orderType;
    private boolean lastOrder;
    private AsyncTask<Void, Void, Boolean> loadTask;
    /**
     * True only when the current order was added less than 5 * 60 * 1000 = 300000 ms ago; it picks
     * the second prompt text.
     */
    private boolean recentOrder;
    /**
     * -1 means the footer's natural height has not been captured yet; adjustFooterHeight records
     * the first positive height here.
     */
    protected int footerHeight = -1;
    protected boolean listLoaded;
    boolean showPrompt = true;
    /**
     * Both drawer listeners are built during field initialization with this activity passed in,
     * before any view exists.
     */
    SlidingDrawer.OnDrawerOpenListener drawerOpenListener = new OrderHistoryDetailDrawerOpenListener(this);

    SlidingDrawer.OnDrawerCloseListener drawerCloseListener = new OrderHistoryDetailDrawerCloseListener(this);

    /**
     * Persists a rank under Application's current order id rather than the order field. It then
     * patches the first matching dish in the cart and in orderDishes, matching on the cart id or
     * raw id when isorder is 0, and on tidishesid otherwise.
     */
    private void updateDishRating(long dishId, int rank, int isorder) {
        long orderId = Application.getCurrentOrderId();

        // 评价菜
        EventTracker.trackEvent(this, "order_praise");
        // The service call runs before the in-memory copies change, so the stored rank is updated
        // even if no local dish matches.
        ServiceLocator.getMenuService(this).updateOrderStatus(orderId, dishId,
                rank, isorder);

        // 更新购物车
        if (isorder == 0) {
            for (DishBean dish : Application.getCart()) {
                if (dish.getId() == dishId) {
                    dish.setEvaluaterank(rank);
                    break;
                }
            }
            // 更新订单
            for (OrderDishBean dish : orderDishes) {
                if (dish.getRaw_id() == dishId) {
                    dish.setEvaluaterank(rank);
                    break;
                }
            }
        } else {
            for (DishBean dish : Application.getCart()) {
                if (dish.getTidishesid() == dishId) {
                    dish.setEvaluaterank(rank);
                    break;
                }
            }
            // 更新订单
            for (OrderDishBean dish : orderDishes) {
                if (dish.getTidishesid() == dishId) {
                    dish.setEvaluaterank(rank);
                    break;
                }
            }
        }
        // The adapter is keyed by the same dishId, so its view reflects the rank whichever id
        // scheme was used.
        adapter.updateDishRank(dishId, rank);
    }

    /**
     * Uses the same id matching as updateDishRating but only touches in-memory copies; callers
     * must persist the comment and refresh the adapter themselves.
     */
    private void updateDishComment(String text, long dishId, int isorder) {
        if (isorder == 0) {
            for (DishBean dish : Application.getCart()) {
                if (dish.getId() == dishId) {
                    dish.setComment(text);
                    break;
                }
            }
            // 更新订单
            for (OrderDishBean dish : orderDishes) {
                if (dish.getRaw_id() == dishId) {
                    dish.setDishcomment(text);
                    break;
                }
            }
        } else {
            for (DishBean dish : Application.getCart()) {
                if (dish.getTidishesid() == dishId) {
                    dish.setComment(text);
                    break;
                }
            }
            // 更新订单
            for (OrderDishBean dish : orderDishes) {
                if (dish.getTidishesid() == dishId) {
                    dish.setDishcomment(text);
                    break;
                }
            }
        }
    }

    /**
     * Returns an empty string while shareTexts is null or shareLayout has no children. Otherwise
     * it returns the entry for the last child, e.g. 3 children gives shareTexts.get(2).
     */
    private String getLastShareText() {
        String shareText = "";
        if (shareTexts != null) {
            int childCount = shareLayout.getChildCount();
            if (childCount > 0) {
                shareText = shareTexts.get(childCount - 1);
            }
        }
        return shareText;
    }

    @Override
    protected final void initViews() {

        // The layout must be set before any findViewById below.
        setContentView(R.layout.order_history_detail);

        canModify = getIntent().getBooleanExtra("order_can_modify", false);
        fromHistory = getIntent().getBooleanExtra("update_from_history", false);
        lastOrder = getIntent().getBooleanExtra("last_order", false);
        orderType = getIntent().getIntExtra("isorder", 0);

        // 是否刚提交订单
        if (!fromHistory && Application.getCurrentOrderId() > -1) {
            order = ServiceLocator.getMenuService(this).getOrderById(Application.getCurrentOrderId());
            // Treats add_time as milliseconds: an order added 120000 ms ago is under 300000, so
            // recentOrder becomes true.
            if (order != null && (System.currentTimeMillis() - order.getAdd_time() < 5 * 60 * 1000)) {
                recentOrder = true;
            }
        }
        // From history, the restaurant comes from the intent; otherwise it is the Application
        // reservation. It may be null, which onStart checks.
        restaurant = fromHistory ? (RestaurantBean) getIntent().getSerializableExtra("restaurant") : Application
                .getReservation();

        // Bottom界面
        footerView = LayoutInflater.from(this).inflate(R.layout.order_history_detail_list_bottom, null);
        listView = (PagingListView) findViewById(R.id.order_history_detail_list);
        headerView = LayoutInflater.from(this).inflate(R.layout.paginglist_header, null);
        listView.setHeaderView(headerView);
        listView.setHeaderStateListener(this);
        listView.setFooterEnabled(false);
        // Only the header is enabled. onStateChanged ends its refresh at once, so pulling reloads
        // nothing.
        listView.setHeaderEnabled(true);
        // 加到底部去
        listView.addFooterView(footerView, null, false);

        addButton = (Button) footerView.findViewById(R.id.order_history_add_btn);
        addButton.setOnClickListener(this);
        if (!canModify) {
            // INVISIBLE rather than GONE keeps the button's space, so the footer height is the
            // same either way.
            addButton.setVisibility(View.INVISIBLE);
        }
        averageText = (TextView) footerView.findViewById(R.id.order_history_detail_detail_average);
        totalText = (TextView) footerView.findViewById(R.id.order_history_detail_detail_total);

        photoButton = (Button) findViewById(R.id.order_history_detail_photograph);
        shareButton = (Button) findViewById(R.id.order_history_detail_share);
        ButtonTextHelper.setButtonIcon(this, photoButton, R.drawable.fq_ic_camera, R.string.order_history_detail_photograph);
        ButtonTextHelper.setButtonIcon(this, shareButton, R.drawable.fq_ic_share, R.string.order_history_detail_share);

        photoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        promptView = LayoutInflater.from(this).inflate(R.layout.order_history_detail_prompt, null);
        // The prompt is shown as a list row through the adapter, so it needs AbsListView params.
        promptView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // 关闭
        ImageButton promptClose = (ImageButton) promptView.findViewById(R.id.order_history_detail_prompt_close);
        promptClose.setOnClickListener(this);

        // 修改就餐地点
        addressText = (TextView) footerView.findViewById(R.id.edit_dish_list_addrestext);
        addressLayout = (RelativeLayout) footerView.findViewById(R.id.edit_dish_list_address);
        addressLayout.setOnClickListener(this);

        bottomDrawer = (SlidingDrawer) findViewById(R.id.edit_dish_bottom_layout);
        iconText = (TextView) findViewById(R.id.imageViewIcon);
        bottomDrawer.setOnDrawerOpenListener(drawerOpenListener);

        bottomDrawer.setOnDrawerCloseListener(drawerCloseListener);

        bottomLayout = (InterceptCallBackRelativeLayout) findViewById(R.id.editdish_bottom);
        // Posting defers the runnable until after bottomLayout has been laid out.
        bottomLayout.post(new OrderHistoryDetailLayoutRunnable(this));

        overlayLayout = (IntercepterRelativeLayout) findViewById(R.id.edit_dish_overlayout);

        shareLayout = (RelativeLayout) findViewById(R.id.edit_dish_share_layout);
        // All three share targets fall through to onClick.
        findViewById(R.id.edit_dish_share_friends).setOnClickListener(this);
        findViewById(R.id.edit_dish_share_weixin).setOnClickListener(this);
        findViewById(R.id.edit_dish_share_sina).setOnClickListener(this);
    }

    @Override
    public final void onDishRated(long dishId, int rank) {
        // Every rating kind uses the screen-wide orderType from the intent, not a per-dish flag.
        updateDishRating(dishId, rank, orderType);
    }

    @Override
    public final void onDishCommented(long dishId, String dishName,
                                      String text, int rank, long tidishesid, int isorder) {
        // Unlike rating, this uses the isorder passed by the adapter to choose between dishId and
        // tidishesid.
        long orderId = Application.getCurrentOrderId();

        // 评价菜
        EventTracker.trackEvent(this, "order_praise");
        if (isorder == 0) {
            ServiceLocator.getMenuService(this).updateOrderDishState(orderId, dishId,
                    text, isorder);
            updateDishComment(text, dishId, isorder);
            adapter.updateDishComment(dishId, text);
        } else {
            ServiceLocator.getMenuService(this).updateOrderDishState(orderId, tidishesid,
                    text, isorder);
            updateDishComment(text, tidishesid, isorder);
            adapter.updateDishComment(tidishesid, text);
        }
        // 异步提交
        BackgroundExecutor.getInstance().execute(
                new OrderHistoryDetailSyncRunnable(this, orderId, dishId,
                        dishName, rank, text, tidishesid));
    }

    @Override
    public final void onStateChanged(PagingState state, View view) {
        switch (state) {
            case LOADING:
                // Completing on LOADING closes the header immediately; no data is fetched.
                listView.completeHeaderRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    protected final void initData() {

        titleText.setText("订单详情");
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setImageResource(R.drawable.fq_title_home_btn);

    }

    @Override
    public final void onDishServiceRated(long dishId, int rank) {
        updateDishRating(dishId, rank, orderType);
    }

    /**
     * Stretches the footer so it fills the space left below the rows. Example without prompt: list
     * 1000 px, item 100 px, 5 rows, list footer height 150 gives 1000 - 500 - 150 = 350. That
     * exceeds a natural height of 200, so lp.height becomes 350.
     */
    protected final void adjustFooterHeight() {
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.order_detail_list_item_height);
        int footerViewHeight;
        footerViewHeight = listView.getFooterHeight();
        int adjustedfooterHeight;
        if (adapter.hasPromptView()) {
            // With the prompt, one counted row is the prompt, so it is measured by its own height
            // instead of itemHeight.
            adjustedfooterHeight = listView.getHeight() - itemHeight * (adapter.getCount() - 1)
                    - promptView.getHeight() - footerViewHeight;
        } else {
            adjustedfooterHeight = listView.getHeight() - itemHeight * adapter.getCount() - footerViewHeight;
        }

        // Captured once, because after stretching getHeight returns the stretched value; later
        // calls compare against the natural height.
        if (footerHeight == -1 && footerView.getHeight() > 0) {
            footerHeight = footerView.getHeight();
        }
        // Until a natural height is known, the footer is left as is.
        if (footerHeight >= 0) {
            AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) footerView.getLayoutParams();
            if (lp != null) {
                if (adjustedfooterHeight > footerHeight) {
                    lp.height = adjustedfooterHeight;
                    footerView.requestLayout();
                } else {
                    // If the rows already fill the list, the footer shrinks back to its natural
                    // height.
                    lp.height = footerHeight;
                    footerView.requestLayout();
                }
            }
        }
    }

    @Override
    public final void onDishEnvironmentRated(long dishId, int rank) {
        updateDishRating(dishId, rank, orderType);
    }

    // 显示具有动画效果的菜列表。
    protected final void showListAnimation() {
        // The slide-in animation and its listener are built once and reused for later runs.
        listView.setMeasureFullHeight(true);

        if (slideInAnimation == null) {
            slideInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            slideInAnimation.setAnimationListener(new OrderHistoryDetailAnimationListener(this));
        }
        listView.startAnimation(slideInAnimation);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 returns either a restaurant object or only a name. A restaurant updates the
        // label and is saved by DishSaveTask; a name only updates the label. The local restaurant
        // shadows the field, which stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    RestaurantBean restaurant = (RestaurantBean) data.getExtras()
                            .getSerializable("restaurant_ocr_result");
                    String name = data.getExtras().getString("restaurantname");
                    if (restaurant != null) {
                        addressText.setText("@" + restaurant.getCtname());
                        // 异步提交
                        new DishSaveTask(this, this, restaurant).execute();
                    } else if (!TextUtils.isEmpty(name)) {
                        addressText.setText("@" + name);
                    }
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // 从历史订单进入时清空购物车
        if (fromHistory) {
            Application.setCurrentOrderId(-1);
            Application.getCart().clear();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_right_image_btn:
                // The home button always drops the current order and cart before leaving,
                // whichever path opened the screen.
                Application.setCurrentOrderId(-1);
                Application.getCart().clear();
                // 这里返回到主页
                new Intent();
                HomeActivity.start(this);
                this.finish();
                break;
            case R.id.order_history_add_btn:
                EventTracker.trackEvent(this, "order_update");
                // The update flag, restaurant and city id are forwarded so the pre-order screen
                // can continue the same order.
                Intent intent = new Intent(this, PreOrderDetailActivity.class);
                intent.putExtra("update_from_history", fromHistory);
                intent.putExtra("restaurant", restaurant);
                intent.putExtra("city_id", getIntent().getStringExtra("city_id"));
                intent.setAction("com.belvodex.menu.action.preorder_for_result");
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
                break;
            case R.id.order_history_detail_photograph:
                EventTracker.trackEvent(this, "order_photograph_click");
                // The current order id is passed. The photo is requested at
                // 640 x 480.
                long id = Application.getCurrentOrderId();
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                cameraIntent.putExtra("order_id", id);
                cameraIntent.putExtra("outputX", 640);
                cameraIntent.putExtra("outputY", 480);
                startActivity(cameraIntent);
                break;
            case R.id.order_history_detail_share:
                // The drawer is made visible first so animateOpen has something to show.
                bottomDrawer.setVisibility(View.VISIBLE);
                bottomDrawer.animateOpen();

                break;
            case R.id.edit_dish_share_friends:
                // The two WeChat targets differ only in the boolean passed; both send the last
                // share text.
                WeChatShareHelper.shareToWeChat(this, "示例菜单",
                        getLastShareText(), true, null);
                break;
            case R.id.edit_dish_share_weixin:
                WeChatShareHelper.shareToWeChat(this, "示例菜单",
                        getLastShareText(), false, null);
                break;
            case R.id.edit_dish_share_sina:
                View decorView = findViewById(R.id.edit_dish_share_image);
                // createBitmap copies the cached image before the cache is disabled, because
                // disabling the cache releases it.
                decorView.setDrawingCacheEnabled(true);
                Bitmap bmp = Bitmap.createBitmap(decorView.getDrawingCache());
                decorView.setDrawingCacheEnabled(false);
                String path = null;
                try {
                    if (bmp != null) {
                        // A fixed name in the app's files directory, overwritten on each share.
                        path = this.getFilesDir() + "/temp.png";
                        File file = new File(path);
                        FileOutputStream      os = new FileOutputStream(file);
                        try {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.flush();
                        } finally {
                            // The finally block closes the stream even if compress throws; the
                            // bitmap is recycled only after writing.
                            os.close();
                        }
                        bmp.recycle();
                    }

                    if (path != null) {
                        PersonShareActivity.start(this,
                                getLastShareText(), path, "");
                        this.overridePendingTransition(
                                R.anim.activity_in_bottom,
                                R.anim.scale_small_out);
                    }
                } catch (Exception e) {
                    // Any failure is logged and the share screen is not opened.
                    Log.i("EditDishesActivity",
                            "save image error", e);
                }
                break;
            case R.id.edit_dish_list_address: // 选择餐厅
                EventTracker.trackEvent(getBaseContext(), "order_restaurant_select");
                RestaurantDetectorActivity.start(OrderHistoryDetailActivity.this);
                break;
            case R.id.order_history_detail_prompt_close:
                // Passing null removes the prompt row from the adapter.
                adapter.setPromptView((View) null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runnable is posted on every resume; the flag runnable only until listLoaded
        // is true.
        listView.post(new OrderHistoryDetailRefreshRunnable(this));
        if (!listLoaded) {
            listView.post(new OrderHistoryDetailFlagRunnable(this));
        }
        OrderDataHelper.redirectHomeIfNoRestaurant(this, restaurant);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new photo task starts on every start; onStop cancels it if it has not finished.
        loadTask = new OrderHistoryDetailPhotoTask(this);
        loadTask.execute();

        // show list
        this.orderDishes.clear();
        for (DishBean dish : Application.getCart()) {
            this.orderDishes.add(OrderDataHelper.toOrderDish(dish));
        }
        Collections.sort(this.orderDishes);
        // The prompt is attached only when the adapter is first created, and only for editable or
        // last orders.
        if (adapter == null) {
            adapter = new OrderDishAdapter(this, this.orderDishes, orderType);
            adapter.setRatingListener(this);
            listView.setAdapter(adapter);
            if (canModify || lastOrder) {
                adapter.setPromptView(promptView);
                TextView promptText = (TextView) promptView.findViewById(R.id.order_history_detail_prompt_text);
                if (recentOrder) {
                    promptText.setText(R.string.order_history_detail_prompt_text2);
                } else {
                    promptText.setText(R.string.order_history_detail_prompt_text1);
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }

        // show address, total, average
        int peopleNum = restaurant != null ? restaurant.getPeoplenum() : 0;
        if (orderType == 0) {
            totalText.setText(getString(R.string.order_history_detail_price,
                    PriceFormatter.format(OrderDataHelper.totalOrderPrice(orderDishes))));
            if (peopleNum > 0) {
                // E.g. a total of 300 and 4 people shows 75 per person.
                averageText.setText(getString(
                        R.string.order_history_detail_price,
                        PriceFormatter.format(peopleNum <= 0 ? 0d
                                : OrderDataHelper.totalOrderPrice(orderDishes)
                                / peopleNum)));
            } else {
                footerView.findViewById(R.id.order_history_detail_detail_average_layout).setVisibility(View.GONE);
            }
        } else {
            // Non-zero order types show neither price row.
            footerView.findViewById(R.id.order_history_detail_detail_total_layout).setVisibility(View.GONE);
            footerView.findViewById(R.id.order_history_detail_detail_average_layout).setVisibility(View.GONE);
        }
        if (restaurant != null && !TextUtils.isEmpty(restaurant.getCtname())) {
            // The restaurant picker is hidden once the restaurant has a name.
            addressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStop() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the running task; a finished task is left alone.
            loadTask.cancel(true);
        }
        super.onStop();
    }

}
