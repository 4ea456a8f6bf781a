/*
 * Re-saves an existing order with edited dishes. The background step reloads the order by the
 * activity's orderBean id, sets its dishes, flag and restaurant name, and writes it through the
 * menu service. The UI step uploads the reloaded order with UploadOrderTask only when that write
 * reports true.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.ArrayList;

final class UpdateOrderTask extends BaseAsyncTask {

    final EditDishesActivity activity;

    ArrayList<OrderDishBean> dishes;

    Context context;

    /**
     * Set in doInBackground and read in onPostExecute to start the upload.
     */
    OrderBean order;

    String restaurantInfo;

    public UpdateOrderTask(EditDishesActivity activity, Context context, ArrayList dishes, String s) {
        super();
        this.activity = activity;
        this.context = context;
        this.dishes = dishes;
        this.restaurantInfo = s;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        order = ServiceLocator.getMenuService(context).getOrderById(activity.orderBean.getId());
        Boolean flag;
        // A missing order yields false, so nothing is uploaded.
        if (order == null){
            flag = false;
        } else {
            order.setDishes(dishes);
            order.setIs_order(1);
            int restaurantId;
            if (!TextUtils.isEmpty(restaurantInfo)) {
                // restaurantId holds the index of the first "@"; the name is the text after it, or
                // the whole text when there is none.
                restaurantId = restaurantInfo.indexOf("@");
                String s = restaurantInfo.substring(restaurantId + 1);
                order.setRestaurant_name(s);
            }
            order.getPeople_number();
            double totalPrice = order.getTotal_price();
            double avgPrice = order.getAverage_price();
            long lastUpdateTime = System.currentTimeMillis();
            // A negative raw id passes -1 as the update time instead of the current time.
            if (order.getRaw_id() < 0L) {
                lastUpdateTime = -1L;
            }
            flag = Boolean.valueOf(ServiceLocator.getMenuService(activity).updateOrder(activity.orderBean.getId(), totalPrice, avgPrice, "", dishes, order.getDishes(), lastUpdateTime, 1));
        }
        return flag;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            new UploadOrderTask(activity, context, dishes, order).execute(new Void[0]);
        }
    }
}
