package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

final class OrderHistoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OrderHistoryActivity activity;

  OrderHistoryItemClickListener(OrderHistoryActivity paramOrderHistoryActivity)
  {
    this.activity = paramOrderHistoryActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	  // In edit mode, taps never open the detail screen.
	  if (!this.activity.adapter.isEditMode()){
	    EventTracker.trackEvent(this.activity, "order_details");
	    OrderBean localOrderBean = OrderDataHelper.toOrder(
	    		(Cursor)this.activity.adapter.getItem(paramInt));
	    int is_order = localOrderBean.getIs_order();
	    Log.e("isorder", is_order+"");
	    Intent localIntent = new Intent(this.activity, OrderHistoryDetailActivity.class);
	    localOrderBean.setDishes(OrderDataHelper.toOrderDishes(
	    	ServiceLocator.getMenuService(this.activity).queryOrderDishesCursor(localOrderBean.getId())));
	    OrderHistoryActivity.restoreOrder(localOrderBean);
	    RestaurantBean localRestaurantBean = new RestaurantBean();
	    localRestaurantBean.setCtname(localOrderBean.getRestaurant_name());
	    localRestaurantBean.setId(localOrderBean.getRestaurant_id());
	    localRestaurantBean.setTemplate(localOrderBean.getRestaurant_template());
	    localRestaurantBean.setPeoplenum(localOrderBean.getPeople_number());
	    // The restaurant is set as the app-wide reservation and also sent in the intent.
	    Application.setReservation(localRestaurantBean);
	    localIntent.putExtra("restaurant", localRestaurantBean);
	    localIntent.putExtra("city_id", String.valueOf(localOrderBean.getCity_id()));
	    boolean bool1;
	    // Editing is allowed only for the newest row (position 0) added less than 4 hours ago
	    // (3600 * 4 * 1000 = 14,400,000 ms). Its city must also match the current city.
	    if ((paramInt == 0) && (System.currentTimeMillis() - localOrderBean.getAdd_time() < 3600L * 4L * 1000L))
	    	bool1 = Application.getAppServices()
	        .getLocationInfo()
	        	.getCityId()
	        		.equals(String
	        				.valueOf(localOrderBean.getCity_id()));
	    else{
	    	bool1 = false;
	    }
	    localIntent.putExtra("order_can_modify", bool1);
	    localIntent.putExtra("update_from_history", true);
	    boolean bool2 = false;
	    // last_order depends only on position, not on age or city.
	    if (paramInt == 0)
	    	bool2 = true;
	    localIntent.putExtra("last_order", bool2);
	    localIntent.putExtra("isorder", is_order);
	    this.activity.startActivity(localIntent);
	  }
  }
}
