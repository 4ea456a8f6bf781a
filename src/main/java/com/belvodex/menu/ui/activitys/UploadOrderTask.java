/*
 * Sends one order and its dishes to the log service as a record and updates the edit screen from
 * the result. Status 0 locks the screen in its saved state, starts OrderSyncService and loads the
 * share texts for the order's raw id. Any other status, or a null result, shows a failure text and
 * resets the save button 2000 ms later. SaveOrderTask and UpdateOrderTask start this task after
 * their local writes.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.OrderSyncService;

import java.util.ArrayList;

final class UploadOrderTask extends BaseAsyncTask {
    final EditDishesActivity activity;

    ArrayList<OrderDishBean> dishes;

    Context context;

    /**
     * The order whose raw id, restaurant and name are sent; its raw id also keys the share text
     * load.
     */
    OrderBean order;

    public UploadOrderTask(EditDishesActivity activity, Context context, ArrayList dishes, OrderBean orderBean) {
        super();
        this.activity = activity;
        this.dishes = dishes;
        this.context = context;
        order = orderBean;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The time comes from the same parseTime(orderTime) call that SaveOrderTask uses for the
        // add time.
        return ServiceLocator.getLogService().submitOcrRecord(String.valueOf(order.getRaw_id()), order.getRestaurant_id(), order.getRestaurant_name(), String.valueOf(EditDishesActivity.parseTime(activity.orderTime)), EditDishesActivity.dishesToJson(dishes));
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.saveButton.setText("正在保存...");
    }

    @Override
    protected final void onPostExecute(Object result) {
        BaseRequestResultBean resultBean = (BaseRequestResultBean) result;
        if (resultBean != null) {
            if (resultBean.getStatus()==0) {
                // Saved: the pending sync receiver must not submit the order a second time.
                activity.unregisterSyncReceiver();
                Intent intent = new Intent(context, OrderSyncService.class);
                context.startService(intent);
                // Disabling the save, edit, restaurant and rating controls leaves the saved order
                // read-only on screen.
                activity.saveButton.setClickable(false);
                activity.saveButton.setEnabled(false);
                activity.editButton.setVisibility(View.GONE);
                activity.restaurantText.setClickable(false);
                activity.restaurantText.setEnabled(false);
                activity.saveButton.setBackgroundResource(R.drawable.fq_order_add_dish_pressed);
                // Each row's three rating faces are disabled, so their click listeners no longer
                // change the rating.
                for (int i = 0; i < activity.dishListContainer.getChildCount(); i++) {
                    ImageView imgUnhappy = (ImageView) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_unphappy);
                    imgUnhappy.setClickable(false);
                    imgUnhappy.setEnabled(false);
                    ImageView imgHappy= (ImageView) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_happy);
                    imgHappy.setClickable(false);
                    imgHappy.setEnabled(false);
                    ImageView imgCom= (ImageView) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_yiban);
                    imgCom.setClickable(false);
                    imgCom.setEnabled(false);
                }
                // Any earlier share text task held in dishListView is passed to
                // TaskUtils.cancelTask before a new one starts with the raw id as its only
                // argument, which LoadShareTextsTask reads as args[0].
                TaskUtils.cancelTask(activity.dishListView);
                activity.dishListView = new LoadShareTextsTask(activity);
                activity.dishListView.execute(new String[]{String.valueOf(order.getRaw_id())});
                activity.saveButton.setText("已成功保存到个人中心");
                Log.v("EditDishesAcitivty", "save success");
            } else if (resultBean.getStatus() == 1) {
                // Status 1 and every other non-zero status show the same text and reset the button
                // after 2000 ms, through different runnables with the same effect.
                activity.saveButton.setText("哎呀，保存失败了");
                (new Handler()).postDelayed(new ResetSaveButtonAfterFailRunnable(this), 2000L);
                Log.v("EditDishesAcitivty", "save success,but no back data");
            } else {
                activity.saveButton.setText("哎呀，保存失败了");
                (new Handler()).postDelayed(new ResetSaveButtonAfterNoDataRunnable(this), 2000L);
                Log.v("EditDishesAcitivty", "save fall");
            }
        } else {
            // A null result also resets the button after 2000 ms; the new Handler posts to the
            // looper of the thread running this method.
            activity.saveButton.setText("哎呀，保存失败了");
            (new Handler()).postDelayed(new ResetSaveButtonAfterErrorRunnable(this), 2000L);
        }
    }
}
