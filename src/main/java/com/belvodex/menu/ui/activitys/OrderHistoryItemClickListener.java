/*
 * Opens the order detail screen for a tapped order history row, unless the adapter is in edit
 * mode. It converts the row's cursor to an order, attaches its dishes and calls restoreOrder. It
 * then builds a RestaurantBean from the order's restaurant fields, sets it as the reservation, and
 * passes it to OrderHistoryDetailActivity with the city id and three flags.
 */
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

  OrderHistoryItemClickListener(OrderHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
	  // Taps in edit mode are ignored here.
	  if (!this.activity.adapter.isEditMode()){
	    EventTracker.trackEvent(this.activity, "order_details");
	    OrderBean order = OrderDataHelper.toOrder(
	    		(Cursor)this.activity.adapter.getItem(position));
	    int is_order = order.getIs_order();
	    Log.e("isorder", is_order+"");
	    Intent intent = new Intent(this.activity, OrderHistoryDetailActivity.class);
	    // Dishes are queried by the order's id and attached before restoreOrder is called.
	    order.setDishes(OrderDataHelper.toOrderDishes(
	    	ServiceLocator.getMenuService(this.activity).queryOrderDishesCursor(order.getId())));
	    OrderHistoryActivity.restoreOrder(order);
	    RestaurantBean restaurant = new RestaurantBean();
	    restaurant.setCtname(order.getRestaurant_name());
	    restaurant.setId(order.getRestaurant_id());
	    restaurant.setTemplate(order.getRestaurant_template());
	    restaurant.setPeoplenum(order.getPeople_number());
	    Application.setReservation(restaurant);
	    intent.putExtra("restaurant", restaurant);
	    // The city id goes out as a string, the same form the current-city comparison below uses.
	    intent.putExtra("city_id", String.valueOf(order.getCity_id()));
	    boolean canModify;
	    // Editing is allowed only for the newest row (position 0) added less than 4 hours ago
	    // (3600 * 4 * 1000 = 14,400,000 ms). Its city must also match the current city.
	    if ((position == 0) && (System.currentTimeMillis() - order.getAdd_time() < 3600L * 4L * 1000L))
	    	canModify = Application.getAppServices()
	        .getLocationInfo()
	        	.getCityId()
	        		.equals(String
	        				.valueOf(order.getCity_id()));
	    else{
	    	canModify = false;
	    }
	    intent.putExtra("order_can_modify", canModify);
	    intent.putExtra("update_from_history", true);
	    // last_order depends only on position 0, not on age or city. For example, a first row
	    // added five hours ago is last_order but not modifiable.
	    boolean lastOrder = false;
	    if (position == 0)
	    	lastOrder = true;
	    intent.putExtra("last_order", lastOrder);
	    intent.putExtra("isorder", is_order);
	    this.activity.startActivity(intent);
	  }
  }
}
