/*
 * Inserts the activity's orderBean as a new local order and then starts its upload. The background
 * step fills in the user, time, device, dish and restaurant fields and stores the order through
 * the menu service. The UI step records the new id and runs UploadOrderTask with the same dishes.
 */
package com.belvodex.menu.ui.activitys;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.android.lib.util.device.DeviceInfo;

import java.util.ArrayList;

/**
 * 保存订单
 */
final class SaveOrderTask extends BaseAsyncTask {
    final EditDishesActivity activity;

    Context context;

    ArrayList<OrderDishBean> dishes;

    /**
     * Restaurant text; only the part after its first "@" is stored as the name.
     */
    String restaurantInfo;

    public SaveOrderTask(EditDishesActivity activity, Context context, ArrayList dishes, String s) {
        super();
        this.activity=activity;
        this.context = context;
        this.dishes = dishes;
        this.restaurantInfo = s;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Writes into the activity's shared orderBean, which is later handed to UploadOrderTask.
        activity.orderBean.setUser_id(Application.getCurrentUser().getUserid());
        activity.orderBean.setAdd_time(EditDishesActivity.parseTime(activity.orderTime));
        activity.orderBean.setModity_time(-1L);
        activity.orderBean.setDishes(dishes);
        activity.orderBean.setDevice_id(DeviceInfo.getDeviceId(context));
        activity.orderBean.setUploaded(false);
        activity.orderBean.setIs_order(1);
        if (!TextUtils.isEmpty(restaurantInfo)) {
            // For "12@Noodle House", i is 2 and the name becomes "Noodle House"; without an "@", i
            // is -1 and the whole text is kept.
            int i = restaurantInfo.indexOf("@");
            String s = restaurantInfo.substring(i + 1);
            activity.orderBean.setRestaurant_name(s);
        }
        Uri uri = ServiceLocator.getMenuService(activity).insertOrder(activity.orderBean);
        if (uri != null) {
            // ContentUris.parseId reads the id from the last path segment, so ".../42" yields 42;
            // a null Uri yields -1.
            return Long.valueOf(ContentUris.parseId(uri));
        }
        return Long.valueOf(-1L);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Long orderId = (Long) result;
        // -1 means the insert failed; otherwise the id goes to setCurrentOrderId and the upload
        // starts with the same dishes and orderBean.
        if (orderId.longValue() == -1L){
            ToastUtils.showToast(context, "下单失败");
        } else {
            Application.setCurrentOrderId(orderId.longValue());
            new UploadOrderTask(activity, context, dishes, activity.orderBean).execute(new Void[0]);
        }
    }
}
