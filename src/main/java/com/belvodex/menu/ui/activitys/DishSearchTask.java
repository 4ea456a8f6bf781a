/*
 * Searches dishes off the UI thread and applies the result to the activity. doInBackground takes a
 * keyword and a page string and asks the order service for 20 dishes using the activity's
 * restaurant, city and template. Status 0 appends the dishes, ends footer loading, hides the
 * loading helper, enables the footer only while more pages remain and increments activity.page.
 * Statuses 1 and 2 show a no-data message naming the keyword. Any other status, or a null result,
 * shows the default error.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.PagingDishListBean;
import com.belvodex.menu.common.ServiceLocator;

import java.util.List;

/**
 * http搜索菜品
 *
 */
final class DishSearchTask extends AsyncTask {

	/**
	 * 关键字
	 */
	private String keyword;

	final SearchDishActivity activity;

	DishSearchTask(SearchDishActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// params[0] is the keyword and params[1] the page number, both as strings.
		return PagingDishListBean((String) params[0], (String) params[1]);
	}

	private PagingDishListBean PagingDishListBean(String... params) {
		// Kept in a field so onPostExecute can name the keyword in the no-data message.
		keyword = params[0];
		PagingDishListBean result = null;
		try {
			result = ServiceLocator
					.getOrderService()
					.searchPagedDishes(activity.restaurantId,
							activity.cityId,		
							keyword,
							params[1],	
							String.valueOf(20),
							activity.restaurantTemplate);
			
		} catch (Exception e) {
			// A failed call is only logged, so result stays null and onPostExecute shows the
			// default error.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PagingDishListBean dishes = (PagingDishListBean) result;
		if (dishes != null) {
			// 数据解析成功
			if (dishes.getStatus() == 0) {
			// 添加到餐单
			List<DishBean> list  = dishes.getDishesinfolist();
				// 把数据添加到列表
			if(list!=null){
				for (DishBean dish : list) {
					activity.dishes.add(dish);
				}
			}
				// 列表更新完成
				activity.dishListView.completeFooterLoading();
				activity.loadingHelper.hide();
				// 更新是否有下一页
				activity.dishListView
						.setFooterEnabled(!dishes.isIflastpage());
				// 更新列表
				activity.dishAdapter.notifyDataSetChanged();
				// 更新页码
				activity.page++;

			} 
			// 无数据
			else if (dishes.getStatus() == 1
					|| dishes.getStatus() == 2) {

				// 设置无数据显示
				activity.loadingHelper
						.showError(activity
								.getString(
										R.string.search_dish_loading_nodata,
										keyword), false, null);
			}
			else {
				activity.loadingHelper.showDefaultError(true);
			}
		}
		// 数据解析失败
		else {

			activity.loadingHelper.showDefaultError(true);
		}

	}
}
