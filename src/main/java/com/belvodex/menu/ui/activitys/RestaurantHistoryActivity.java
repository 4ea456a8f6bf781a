/*
 * Lists restaurants the user has viewed and lets them pick one again. historyList is the adapter's
 * backing list, and HistoryLoadTask is started from onCreate after the views exist. A
 * clear-history button view is inflated with HistoryClearListener. Choosing a row marks the bean
 * as history, stores it app-wide and returns RESULT_OK.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.adapters.RestaurantAdapter;
import com.belvodex.menu.ui.adapters.RestaurantViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示用户查看过的餐厅信息
 */
public class RestaurantHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    RestaurantAdapter adapter;
    ImageView emptyImage;

    View footerButtonView;
    /**
     * Shared with the adapter from initViews onward, so the list shows whatever this list holds
     * when the adapter next refreshes.
     */
    List<RestaurantBean> historyList = new ArrayList<RestaurantBean>();

    @Override
    protected final void initViews() {
        setContentView(R.layout.restaurant_history);
        this.listView = (ListView) this.findViewById(R.id.restaurant_history_list);
        this.emptyImage = (ImageView) this.findViewById(R.id.restaurant_history_null);
        this.adapter = new RestaurantAdapter(this.getBaseContext(), historyList);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(adapter);
        this.footerButtonView = LayoutInflater.from(this).inflate(R.layout.base_search_btn, null);
        ((Button) footerButtonView.findViewById(R.id.base_search_btn)).setText(R.string.history_clear_btn);
        this.footerButtonView.findViewById(R.id.base_search_btn).setOnClickListener(new HistoryClearListener(this));

    }

    @Override
    protected final void initData() {
        this.titleText.setText("看过的餐馆");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started after super.onCreate, by which point the adapter must already exist because
        // initViews creates it.
        HistoryLoadTask task = new HistoryLoadTask(this);
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        // Rows without a RestaurantViewHolder tag are ignored; the holder's position indexes into
        // the adapter.
        if (tag != null && tag instanceof RestaurantViewHolder) {
            RestaurantViewHolder holder = (RestaurantViewHolder) tag;
            RestaurantBean bean = (RestaurantBean) this.adapter.getItem(holder.position);
            // The selection is marked as coming from history and stored through
            // Application.setRestaurant, so the caller gets only RESULT_OK with no result data.
            bean.setIsHistory(true);
            Application.setRestaurant(bean);
            EventTracker.trackEvent(this, "restaurant_selected",
                    bean.getId());
            this.setResult(RESULT_OK);
            this.finish();
        }
    }


}
