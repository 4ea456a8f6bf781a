/*
 * A screen listing the user's saved orders: every onStart runs a background load into the list
 * adapter and starts the order sync service. If the app's data is not loaded yet, it also shows a
 * loading overlay and registers a receiver for the sync success and failure broadcasts. onStop
 * cancels the load, detaches the adapter's cursor and unregisters that receiver, so each start and
 * stop pair sets up and tears down these resources afresh. The title buttons switch the list
 * between normal and edit mode.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.ui.adapters.OrderHistoryAdapter;
import com.belvodex.menu.ui.views.ActionListener;
import com.belvodex.menu.ui.views.LoadingOverlay;

public class OrderHistoryActivity extends BaseActivity implements
        ActionListener {
    ListView listView;

    TextView emptyText;

    ImageView emptyPic;

    LoadingOverlay loadingView4;

    OrderHistoryAdapter adapter;

    /**
     * Registered only in onStart when data is not loaded yet; null whenever nothing is registered.
     */
    OrderHistoryReceiver syncReceiver;

    private AsyncTask<Void, Void, Cursor> loadTask;

    /**
     * Makes the given order the current one, replacing the whole cart with its dishes converted by
     * OrderDataHelper; a null dish list leaves the cart empty.
     */
    static void restoreOrder(OrderBean order) {
        Application.setCurrentOrderId(order.getId());
        Application.getCart().clear();
        if (order.getDishes() != null) {
            for (OrderDishBean dish : order.getDishes()) {
                Application.getCart().add(
                        OrderDataHelper.toDish(dish));
            }
        }
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.order_history);
        loadingView4 = new LoadingOverlay(this,
                (ViewGroup) findViewById(R.id.order_history_body));
        loadingView4.setRetryCallback(this);
        emptyText = (TextView) findViewById(R.id.order_history_no_data_text);
        emptyPic = (ImageView) findViewById(R.id.order_history_no_data_pic);
        listView = (ListView) findViewById(R.id.order_history_list);
        listView.setOnItemClickListener(new OrderHistoryItemClickListener(this));
    }

    @Override
    protected final void initData() {
        titleText.setText("我的美食记录");
        rightButton.setText("完成");
        rightButton.setVisibility(View.GONE);
        rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
        rightButton.setTextColor(getResources().getColor(
                R.color.backgroud_white));
        rightImageButton.setImageResource(R.drawable.fq_order_history_edit);
        rightImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Retry from the loading overlay: it logs the events with source "3", shows the loading
     * message again and restarts the sync service.
     */
    @Override
    public final void onAction() {
        EventTracker.trackEvent(this, "mycenter_order_in", "3");
        EventTracker.trackEvent(this, "mycenter_album_in", "3");
        loadingView4.showLoading("小番正在找回你的订单...");
        Intent syncIntent = new Intent(this, OrderSyncService.class);
        startService(syncIntent);
    }

    protected final void hideLoading() {
        loadingView4.hide();
    }

    protected final void unregisterSyncReceiver() {
        // The null check and reset make repeated calls harmless; unregistering a receiver twice
        // would throw an exception.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_btn || v.getId() == R.id.title_right_image_btn) {
            if (adapter != null) {
                // Leaving edit mode is always allowed; entering it needs at least one order in the
                // adapter, and the text and image buttons swap visibility on each change.
                if (adapter.isEditMode()) {
                    EventTracker.trackEvent(getBaseContext(),
                            "order_delete_complete");
                    rightImageButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                } else if (adapter.getCount() > 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightImageButton.setVisibility(View.GONE);
                    EventTracker.trackEvent(getBaseContext(), "order_edit");
                    adapter.setEditMode(true);
                }
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        loadingView4.unregisterNetworkListener();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the not-yet-loaded path waits for sync broadcasts; otherwise it just logs the entry
        // with source "1".
        if (!com.belvodex.menu.Application.isDataLoaded()) {
            loadingView4.showLoading("小番正在找回你的订单...");
            syncReceiver = new OrderHistoryReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("download_orders_succeed");
            intentFilter.addAction("sync_failed");
            this.registerReceiver(syncReceiver, intentFilter);
        } else {
            EventTracker.trackEvent(this, "mycenter_order_in", "1");
            EventTracker.trackEvent(this, "mycenter_album_in", "1");
        }
        loadTask = new OrderHistoryLoadTask(this);
        loadTask.execute();

        Intent syncIntent = new Intent(this, OrderSyncService.class);
        startService(syncIntent);
    }

    @Override
    protected void onStop() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (adapter != null) {
            // Detaches the cursor so the adapter does not keep it while the screen is stopped; the
            // next onStart loads a fresh one.
            adapter.changeCursor(null);
        }
        unregisterSyncReceiver();
        super.onStop();
    }

}
