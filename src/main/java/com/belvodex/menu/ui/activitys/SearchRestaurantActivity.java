/*
 * Searches restaurants by a keyword taken from the intent and lists them in a paging list with a
 * pull-up footer; tapping a row opens that restaurant. onCreate reads the app's location. Without
 * a city id it shows an error in the loading overlay; otherwise reload resets the page and the
 * list and starts RestaurantSearchTask. The restaurants list is shared with the adapter, so the
 * task fills it in place. The footer's LOADING state calls loadRestaurants again. A no-data button
 * submits feedback on a background executor and finishes the screen after a delay.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.adapters.RestaurantAdapter;
import com.belvodex.menu.ui.adapters.RestaurantViewHolder;
import com.belvodex.menu.ui.views.BaseSearchView;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SearchDropdownView;
import com.belvodex.menu.ui.views.SlidePopupView;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.listview.PagingListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.ArrayList;

public class SearchRestaurantActivity extends BaseActivity implements AdapterView.OnItemClickListener, PagingStateListener {
	PagingListView resultList;
	private SlidePopupView chooserPopup;

	/**
	 * This is the same list object given to the adapter; reload clears it before a fresh search.
	 */
	ArrayList<RestaurantBean> restaurants = new ArrayList<RestaurantBean>();
	com.belvodex.menu.ui.adapters.RestaurantAdapter restaurantAdapter;
	private RestaurantSearchTask loadTask;
	com.belvodex.menu.ui.views.LoadingOverlay loadingHelper;
	/**
	 * loadRestaurants passes only the keyword to the task, so page and pageSize are not sent as
	 * task arguments. reload sets page back to 1.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * These are copied from the app's location info in onCreate; cityId decides whether a search
	 * starts at all.
	 */
	String longitude, latitude, cityId;
	private View footerView;
	private PagingState footerState;
	TextView searchInput;
	String keyword;
	View noDataLayout;
	Button noDataButton;
	EditText feedbackInput;
	BaseSearchView resultPanel;

	@Override
	protected final void initViews() {
		setContentView(R.layout.search_restaurant);
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
		RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.search_listview_layout);
		resultPanel = new SearchDropdownView(this, searchLayout, new RestaurantSearchKeywordListener(this));

		loadingHelper = new LoadingOverlay(this, listLayout);
		// 为加载提示设置重试操作
		loadingHelper.setRetryCallback(new RestaurantSearchPagingListener(this));

		chooserPopup = (SlidePopupView) findViewById(R.id.restautant_chooser_popup);
		restaurantAdapter = new RestaurantAdapter(this, restaurants);
		resultList = (PagingListView) findViewById(R.id.search_result_list);
		footerView = LayoutInflater.from(this).inflate(R.layout.paginglist_footer, null);
		resultList.setFooterView(footerView);
		// Unlike the dish search, the footer is enabled from the start.
		resultList.setFooterEnabled(true);
		resultList.setHeaderEnabled(false);
		resultList.setFooterStateListener(this);
		resultList.setAdapter(restaurantAdapter);
		resultList.setOnItemClickListener(this);
		noDataLayout = this.findViewById(R.id.search_nodata_layout);
	}

	/**
	 * 执行餐厅搜索任务操作
	 */
	final void loadRestaurants() {
		if (loadingHelper.checkNetwork()) {
			// The previous search is cancelled first, so only one task is kept.
			TaskUtils.cancelTask(loadTask);
			loadTask = new RestaurantSearchTask(this);
			loadTask.execute(new String[] { keyword });
		}
	}

	final void reload() {
		// With a network, resets to page 1 and an empty list before searching. Without one, it
		// only logs the search event with code "3" and leaves the list untouched.
		if (loadingHelper.checkNetwork()) {
			page = 1;
			restaurants.clear();
			loadRestaurants();
		} else {
			EventTracker.trackEvent(this, "restaurant_search_in", keyword, "3");
		}
	}

	@Override
	public final void onStateChanged(PagingState state, View v) {
		TextView hint = (TextView) v.findViewById(R.id.paginglist_footer_hint_textview);
		RotateArrow arrow = (RotateArrow) v.findViewById(R.id.paginglist_footer_hint_imageview);
		ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.paginglist_footer_progressbar);
		ImageView imageView = (ImageView) v.findViewById(R.id.paginglist_footer_image);
		switch (state) {
		case NORMAL:
			hint.setVisibility(View.VISIBLE);
			hint.setText(R.string.paginglist_footer_hint_normal1);
			arrow.setVisibility(View.VISIBLE);
			// The arrow animates only between READY and NORMAL; coming from any other state it is
			// set directly.
			if (footerState == PagingState.READY) {
				arrow.animateToDirection(SwipeDirection.UP);
			} else {
				arrow.setDirection(SwipeDirection.UP);
			}
			progressBar.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			break;

		case DISABLED:
			hint.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);
			break;

		case READY:
			hint.setVisibility(View.VISIBLE);
			hint.setText(R.string.paginglist_footer_hint_ready1);
			arrow.setVisibility(View.VISIBLE);
			if (footerState == PagingState.NORMAL) {
				arrow.animateToDirection(SwipeDirection.DOWN);
			} else {
				arrow.setDirection(SwipeDirection.DOWN);
			}
			progressBar.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			break;

		case LOADING:
			hint.setVisibility(View.VISIBLE);
			hint.setText(R.string.paginglist_footer_hint_loading1);
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			// When offline, the footer's loading is completed immediately so it leaves LOADING,
			// and the location-failed prompt is shown.
			if (HttpExecutor.isConnected()) {
				loadRestaurants();
			} else {
				resultList.completeFooterLoading();
				chooserPopup.showPrompt(R.string.prompt_location_failed);
			}
			break;

		case ERROR:
			hint.setVisibility(View.VISIBLE);
			hint.setText(R.string.paginglist_footer_hint_failed);
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			break;
		}
		footerState = state;
	}

	@Override
	protected final void initData() {
		keyword = getIntent().getStringExtra("search_keyword");
		searchInput = (TextView) findViewById(R.id.search_input_edittext);
		searchInput.setText(keyword);
		searchInput.setOnClickListener(new RestaurantSearchClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; only the no-data submit button is handled
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.serch_restaurant_nodata_btn:
			// Empty feedback shows a toast and returns without tracking or submitting anything.
			if (TextUtils.isEmpty(feedbackInput.getText().toString())) {
				ToastUtils.showToast(getBaseContext(), "爆点料再提交吧");
				return;
			} else {
				EventTracker.trackEvent(this, "restaurant_search_in", "5");
				// The submission runs on the background executor, and the success toast is shown
				// right away without waiting for it.
				BackgroundExecutor.getInstance().execute(new RestaurantSearchHistoryRunnable(this));

				ToastUtils.showToast(getBaseContext(), "提交成功");
				// The screen finishes 2000 ms later; the runnable is posted on a view, so it runs
				// on the UI thread.
				noDataLayout.postDelayed(new RestaurantSearchFinishRunnable(this), 2000L);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The location is read on every onCreate, and its city id decides whether searching is
		// possible.
		LocationInfo appLocation = Application.getAppServices().getLocationInfo();
		this.longitude = appLocation.getLongitude();
		this.latitude = appLocation.getLatitude();
		this.cityId = appLocation.getCityId();
		// loadingHelper and keyword come from initViews and initData, so both must have run before
		// this point. The error message has the keyword formatted into it.
		if (TextUtils.isEmpty(cityId)) {
			loadingHelper.showError(getString(R.string.restaurant_search_local_fail, keyword), false, null);
		} else {
			reload();
		}

	}

	@Override
	protected void onDestroy() {
		loadingHelper.unregisterNetworkListener();
		// The running search is cancelled so it does not keep working after the activity is gone.
		TaskUtils.cancelTask(loadTask);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The restaurant is taken from the row's view-holder position, not from the position
		// argument; rows without a RestaurantViewHolder tag are ignored.
		Object tag = view.getTag();
		if (tag != null && tag instanceof RestaurantViewHolder) {
			RestaurantViewHolder holder = (RestaurantViewHolder) tag;
			RestaurantBean r = (RestaurantBean) restaurantAdapter.getItem(holder.position);
			// The selected restaurant is stored on Application before either screen opens.
			Application.setRestaurant(r);
			EventTracker.trackEvent(this, "restaurant_selected", r.getId());
			// A taskstatus of 2 opens the UGC screen with the restaurant's id and name; any other
			// value opens the detail screen.
			if (2 == r.getTaskstatus()){
				EventTracker.trackEvent(this, "main_restaurant_task", r.getId(), "2");
				RestaurantNewUGCActivity.start(this, r.getId(), r.getCtname());
			}else{
				EventTracker.trackEvent(this, "restaurant_selected", r.getId());
				RestaurantNewDetailActivity.start(this, null, null);
			}
			
		}
	}
}
