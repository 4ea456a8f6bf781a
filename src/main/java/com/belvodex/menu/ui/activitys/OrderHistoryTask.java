/*
 * Loads the current user's latest order, its dishes and the user's order count from the menu
 * service in the background, then fills the person center's order section. doInBackground packs
 * the results into a three-slot array that onPostExecute unpacks by position. The display takes
 * one of three forms: a restaurant order with a zero total, a restaurant order with a price, or an
 * order with no restaurant name whose title is built from its dish names.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.DateUtils;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.api.OrderDao;

import java.util.ArrayList;

public final class OrderHistoryTask extends BaseAsyncTask<Void, Void, Object[]> {

    final PersonCenterActivity activity;

    public OrderHistoryTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        OrderBean orderBean = null;
        OrderDao menuServiceDao = ServiceLocator.getMenuService(activity.getBaseContext());
        // The lookup is keyed by the user id; a null order leaves dishes null and leads to the
        // no-data view.
        orderBean = menuServiceDao.getOrderByCode(Application.getCurrentUser().getUserid());
        ArrayList<OrderDishBean> dishes = null;
        if (orderBean != null) {
            menuServiceDao.getOrderDishesById(orderBean.getRaw_id());
            // Dishes are read from the cursor, converted and stored on the order, then read back
            // from it for slot 2.
            orderBean.setDishes(OrderDataHelper.toOrderDishes(ServiceLocator.getMenuService(activity)
                    .queryOrderDishesCursor(orderBean.getId())));
            dishes = orderBean.getDishes();
        }
        // Slot order matters: onPostExecute reads index 0 as the OrderBean, 1 as the count and 2
        // as the dish list.
        return new Object[] { orderBean, menuServiceDao.countOrders(Application.getCurrentUser().getUserid()), dishes };
    }

    @Override
    protected void onPostExecute(Object[] result) {
        // Without an order or a count, the no-data view replaces the order layout and the heading
        // gets an empty suffix.
        if (result[0] == null || result[1] == null) {
            activity.findViewById(R.id.person_center_order_nodata).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.person_center_order_layout).setVisibility(View.GONE);
            activity.orderText.setText(activity.getString(R.string.person_center_order_text, ""));
        } else {
            OrderBean orderBean = (OrderBean) result[0];
            String count = result[1].toString();
            // Slot 2 holds the list taken from the order in doInBackground.
            ArrayList<OrderDishBean> dishes = (ArrayList<OrderDishBean>) result[2];
            activity.findViewById(R.id.person_center_order_layout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.person_center_order_nodata).setVisibility(View.GONE);
            String name = null;
            String description = null;
            if (!TextUtils.isEmpty(orderBean.getRestaurant_name())) {
                // 餐厅相关数据
                if (orderBean.getTotal_price() == 0) {
                    // A restaurant order with a zero total shows only the dish count, e.g. four
                    // dishes pass 4 into order_history_dishes_counts.
                    description = activity.getString(R.string.order_history_dishes_counts, dishes.size());
                    ((TextView) activity.findViewById(R.id.person_center_order_description)).setText(description);
                } else {
                    String people = "";
                    // The people prefix stays empty for 0 or fewer; e.g. 3 becomes "3人".
                    if (orderBean.getPeople_number() > 0) {
                        people = orderBean.getPeople_number() + "人";
                    }

                    // The format receives the people prefix, the classification count and the
                    // total price as a string.
                    description = activity.getString(R.string.order_history_child_description, people,
                            orderBean.getClassification_count(), String.valueOf(orderBean.getTotal_price()));
                    ((TextView) activity.findViewById(R.id.person_center_order_description)).setText(description);
                }
                ((TextView) activity.findViewById(R.id.person_center_order_name)).setText(orderBean
                        .getRestaurant_name());
            } else if (dishes != null && dishes.size() > 0) {
                // With no restaurant name, the order is titled by its dishes joined with commas
                // and no trailing comma, e.g. A, B, C give "A,B,C".
                StringBuilder nameBuilder = new StringBuilder();
                for (int tmpIndex = 0; tmpIndex < dishes.size(); tmpIndex++) {
                    OrderDishBean dish = dishes.get(tmpIndex);
                    nameBuilder.append(dish.getName());
                    if (tmpIndex < dishes.size() - 1) {
                        nameBuilder.append(",");
                    }
                }
                name = nameBuilder.toString();
                ((TextView) activity.findViewById(R.id.person_center_order_name)).setText(name);
                description = "";
                if (orderBean.getPeople_number() > 0) {
                    description = orderBean.getPeople_number() + "人";
                }
                // e.g. 2 people and 3 dishes give "2人" followed by the formatted count for 3
                // dishes.
                description = description + activity.getString(R.string.order_history_dishes_counts, dishes.size());
                ((TextView) activity.findViewById(R.id.person_center_order_description)).setText(description);
            }
            // Runs in every non-empty case; when there is neither a restaurant name nor any dish,
            // the name and description views keep their earlier text while date and count still
            // update. Multiplying by 1L widens add_time to long before formatting.
            String date = DateUtils.formatDate(orderBean.getAdd_time() * 1L, "yyyy年MM月dd日");
            ((TextView) activity.findViewById(R.id.person_center_order_time)).setText(date);
            // The count comes from slot 1's toString, e.g. 7 gives "(7)".
            activity.orderText.setText(activity.getString(R.string.person_center_order_text, "(" + count + ")"));
        }
    }
}
