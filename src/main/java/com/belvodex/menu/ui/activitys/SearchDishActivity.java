/*
 * Searches dishes by a keyword taken from the intent and shows the results in a paged expandable
 * list with a pull-up footer. A single list, dishes, is the only group inside dishGroups and is
 * handed to the adapter, so DishSearchTask results land in that shared list in place. onCreate
 * calls refreshDishes, which uses loadingHelper, so initViews must have run by then. The footer's
 * LOADING state requests the page held in the page field. Retries from the loading overlay go
 * through DishSearchPagingListener.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.business.menulist.DishSearchSuggestion;
import com.belvodex.menu.ui.adapters.DishChooserAdapter;
import com.belvodex.menu.ui.adapters.DishPicListener;
import com.belvodex.menu.ui.views.BaseSearchView;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SlidePopupView;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.listview.DishListViewLayout;
import com.belvodex.menu.ui.views.listview.ExpandableListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.ArrayList;
import java.util.List;

public class SearchDishActivity extends BaseActivity implements DishPicListener, PagingStateListener {
	String restaurantId, cityId;
	public String restaurantTemplate;
	protected TextView searchInput;
	protected String keyword;
	/**
	 * This is the same object as group 0 of dishGroups; clearing or filling it changes what the
	 * adapter shows, without passing it new lists.
	 */
	List<DishBean> dishes = new ArrayList<DishBean>();
	private List<List<DishBean>> dishGroups = new ArrayList<List<DishBean>>();
	/**
	 * Page number requested when the footer enters LOADING; it starts at 1.
	 */
	int page = 1;
	ExpandableListView dishListView;
	DishChooserAdapter dishAdapter;
	private SlidePopupView chooserPopup;
	private DishSearchTask dishLoadTask;
	LoadingOverlay loadingHelper;
	BaseSearchView menuListPanel;
	private View footerView;
	private PagingState footerState;
	private String footerHintArg;

	@Override
	protected final void initViews() {
		setContentView(R.layout.search_dish);
		restaurantId = getIntent().getStringExtra("restaurant_id");
		cityId = getIntent().getStringExtra("city_id");
		restaurantTemplate = getIntent().getStringExtra("restaurant_template");
		// dishes is registered as the single group before setData, so the adapter reads this exact
		// list.
		dishGroups.add(dishes);
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
		RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.search_listview_layout);
		menuListPanel = new DishSearchSuggestion(this, searchLayout, new DishSearchKeywordListener(this), restaurantId, cityId);

		loadingHelper = new LoadingOverlay(this, listLayout);
		// 为加载提示设置重试操作
		loadingHelper.setRetryCallback(new DishSearchPagingListener(this));
		chooserPopup = (SlidePopupView) findViewById(R.id.restautant_chooser_popup);
		dishListView = ((DishListViewLayout) findViewById(R.id.search_result_list)).getListView();

		// 列表尾部提示栏
		footerView = LayoutInflater.from(this).inflate(R.layout.paginglist_footer, null);
		dishListView.setFooterView(footerView);
		// 设置数据适配器
		dishAdapter = new DishChooserAdapter(this, dishListView, null, null);
		dishAdapter.setData(dishGroups, null, true);
		dishAdapter.setPicClickListener(this);
		// 添加上拉加载监听事件
		dishListView.setFooterStateListener(this);
		// The footer starts disabled, as does the header; enabling the footer is left to code
		// outside this method.
		dishListView.setFooterEnabled(false);
		dishListView.setHeaderEnabled(false);
		// 加载适配器
		dishListView.setAdapter(dishAdapter);
	}

	@Override
	public final void onPicClick(DishBean dish) {
		DishDetailActivity.start(this, dish, 0);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public final void onStateChanged(PagingState pagingState, View footerView) {
		// The footer's child views are looked up on every state change. footerState holds the
		// previous state, so the arrow animates only between NORMAL and READY and is set directly
		// otherwise.
		TextView hint = (TextView) footerView.findViewById(R.id.paginglist_footer_hint_textview);
		RotateArrow arrow = (RotateArrow) footerView.findViewById(R.id.paginglist_footer_hint_imageview);
		ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.paginglist_footer_progressbar);
		ImageView imageView = (ImageView) footerView.findViewById(R.id.paginglist_footer_image);
		switch (pagingState) {
		case NORMAL:
			hint.setVisibility(View.VISIBLE);
			hint.setText(R.string.paginglist_footer_hint_normal2);
			arrow.setVisibility(View.VISIBLE);
			// For example, READY to NORMAL animates the arrow up, while DISABLED to NORMAL just
			// sets it pointing up.
			if (footerState == PagingState.READY)
				arrow.animateToDirection(SwipeDirection.UP);
			else
				arrow.setDirection(SwipeDirection.UP);
			// 隐藏进度条控件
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
			hint.setText(getString(R.string.paginglist_footer_hint_ready2, footerHintArg));
			arrow.setVisibility(View.VISIBLE);
			if (footerState == PagingState.NORMAL)
				arrow.animateToDirection(SwipeDirection.DOWN);
			else
				arrow.setDirection(SwipeDirection.DOWN);
			progressBar.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			break;

		case LOADING:
			hint.setVisibility(View.VISIBLE);
			hint.setText(R.string.paginglist_footer_hint_loading2);
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			// Connectivity is checked before fetching. When offline, the footer's loading is
			// completed at once so it leaves LOADING, and a load-failed prompt is shown.
			if (HttpExecutor.isConnected()) {
				loadDishes(page);
			} else {
				dishListView.completeFooterLoading();
				chooserPopup.showPrompt(R.string.prompt_load_failed);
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
		// The new state is stored last, so the next call can compare against the state it is
		// leaving.
		footerState = pagingState;
	}

	@Override
	protected final void initData() {
		keyword = getIntent().getStringExtra("search_keyword");
		searchInput = (TextView) findViewById(R.id.search_input_edittext);
		searchInput.setText(keyword);
		searchInput.setOnClickListener(new DishSearchClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; in that case data must carry extras,
		// because getExtras() is read without a check. The like flag and dish id let the adapter
		// update the matching dish.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				boolean islike = data.getExtras().getBoolean("dish_islike");
				long id = data.getExtras().getLong("dish_id");
				dishAdapter.setLikeState(islike, id);
			}
		}
	}

	/**
	 * 重置加载的数据
	 */
	final void refreshDishes() {
		// Does nothing when checkNetwork fails, which leaves the old results in place. Otherwise
		// it shows the loading text, empties the shared list and requests page 1.
		if (loadingHelper.checkNetwork()) {
			loadingHelper.showLoadingRes(R.string.dish_list_chooser_loading);
			// 重置数据
			dishes.clear();
			loadDishes(1);
		}
	}

	/**
	 * 执行菜品搜索任务操作
	 */
	void loadDishes(int page) {
		if (loadingHelper.checkNetwork()) {
			// Any earlier task is cancelled first, so at most one search task is kept at a time.
			AsyncTaskHelper.cancelTask(dishLoadTask);
			dishLoadTask = new DishSearchTask(this);
			// Both arguments are passed as strings: the keyword, then the page number, for example
			// "1".
			dishLoadTask.execute(keyword, String.valueOf(page));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// refreshDishes depends on loadingHelper and on the keyword read in initData, so both init
		// methods must have run before this point.
		refreshDishes();
	}

	@Override
	protected void onDestroy() {
		loadingHelper.unregisterNetworkListener();
		super.onDestroy();
	}
}
