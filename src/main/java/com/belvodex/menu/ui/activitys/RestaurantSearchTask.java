/*
 * Searches restaurants by keyword off the UI thread. doInBackground asks the cache service for
 * page activity.page of activity.pageSize restaurants near the activity's coordinates and in its
 * city; onPostExecute then updates the activity. The page counter picks the UI path. On page 1,
 * progress and errors go through the loading helper and the no-data layout; on later pages they go
 * through the result list's footer. Outcomes send a "restaurant_search_in" event with a code: "1"
 * for first-page results, "2" for status 1, and "3" for status 2 or a failed load.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.ArrayList;

final class RestaurantSearchTask extends BaseAsyncTask {

	/**
	 * 关键字
	 */
	private String keyword;

	final SearchRestaurantActivity activity;

	RestaurantSearchTask(SearchRestaurantActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadRestaurants((String[]) params);
	}

	private LocationRestaurantBean loadRestaurants(String... params) {
		// params[0] is the keyword; it is kept in a field for the events and the no-data text in
		// onPostExecute.
		keyword = params[0];
		LocationRestaurantBean result = null;
		try {
			result = ServiceLocator.getCacheService().searchRestaurants(
					keyword,
					String.valueOf(activity.page),
					String.valueOf(activity.pageSize), activity.latitude,
					activity.longitude, activity.cityId);

			// The keyword is saved to the shop service's string store for every status except 2,
			// so a status 1 search with no data is still saved.
			if (result.getStatus() != 2) {
				ServiceLocator.getShopService(activity.getBaseContext())
						.saveStrings(new String[] { keyword });
			}

		} catch (Exception e) {
		}
		// If the search throws, or returns null so that the status check throws, the exception is
		// swallowed and null comes back; onPostExecute reports that as a failed load.
		return result;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Only the first page shows the full loading tip; later pages rely on the list footer.
		if (activity.page == 1) {

			activity.loadingHelper.showLoadingRes(R.string.search_loading_tips);
		}
		
		// Hides a no-data layout left from an earlier empty search before the new load.
		activity.noDataLayout.setVisibility(View.GONE);

	}

	@Override
	protected final void onPostExecute(Object res) {
		LocationRestaurantBean result = (LocationRestaurantBean) res;

		if (result != null) {
			// 数据解析成功
			if (result.getStatus() == 0) {
				if (activity.page == 1) {  
					EventTracker.trackEvent(activity, "restaurant_search_in", keyword, "1");
					activity.loadingHelper.hide();
				} else {
					activity.resultList.completeFooterLoading();
				}
				ArrayList<RestaurantBean> newRestaurants  = result.getRestaurantinfolist();
				// 添加到餐单
				if(newRestaurants!=null){
					for (RestaurantBean res1 : newRestaurants) {
						activity.restaurants.add(res1);
					}
				}
				// The adapter is handed the whole accumulated list, not just this page, so earlier
				// pages stay visible.
				activity.restaurantAdapter
						.setRestaurants(activity.restaurants);
				// 设置页脚视图为可用
				activity.resultList.completeFooterLoading();
				// 更新是否有下一页
				activity.resultList.setFooterEnabled(!result
						.isIflastpage());
				// 更新页码
				activity.page++;
			} 
			// 无数据
			else if (result.getStatus() == 1 || result.getStatus() == 2) {

				if(result.getStatus() == 1){
					
					EventTracker.trackEvent(activity, "restaurant_search_in", keyword,"2" );	
				}else{
					EventTracker.trackEvent(activity, "restaurant_search_in", keyword,"3" );	
				}
				
				// 第一页无数据
				if (activity.page == 1) {
					// 设置无数据显示
					activity.noDataLayout.setVisibility(View.VISIBLE);
					// The no-data views are looked up on each empty first page. feedbackInput is
					// prefilled from a string resource that includes the keyword, and the activity
					// itself handles the feedback button's clicks.
					TextView text=(TextView) activity.findViewById(
							R.id.serch_restaurant_nodata_text);
					text.setText(activity.getString(
							R.string.search_loading_nodata, keyword));
					//餐馆反馈词
					activity.feedbackInput =(EditText) activity.findViewById(R.id.serch_restaurant_nodata_edit);
					activity.feedbackInput.setText(activity.getString(
							R.string.search_loading_nodata_edit, keyword));
					//我的反馈
					activity.noDataButton=(Button) activity.findViewById(R.id.serch_restaurant_nodata_btn);
					activity.noDataButton.setOnClickListener(activity);
					activity.loadingHelper.hide();
				}
				// 还有其它页
				else {
					// An empty later page is shown as a footer error and leaves the loaded list in
					// place.
					activity.resultList.showFooterError();
				}

			}
			else {
				// Any status other than 0, 1 or 2 shows a network error and sends no event.
				activity.loadingHelper.showNetworkError();
			}
			
		}
		// 数据解析失败
		else {
			EventTracker.trackEvent(activity, "restaurant_search_in", keyword, "3");
			if (activity.page == 1) {

				activity.loadingHelper.showNetworkError();
			} else {
				activity.resultList.showFooterError();
			}
		}
	}
}
