/*
 * Stateless static helpers for restaurant orders: price sums, an ordering of classshow codes,
 * field-by-field conversion between DishBean, OrderDishBean and DishListParamsBean, and reading
 * order rows from a Cursor. They also build a count-per-classification summary string. The codes
 * 416, 417 and 418 get special handling throughout: they sort last, form their own groups, and may
 * be folded into one entry in the summary. Saving and loading are handed to OrderSaveTask and
 * OrderUpdateTask, and redirectHomeIfNoRestaurant clears the global order state before leaving a
 * screen.
 */
package com.belvodex.menu.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.DishListParamsBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.PropertyCopier;
import com.belvodex.menu.ui.activitys.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class OrderDataHelper {
    /**
     * Sums price times count over every dish; an empty list gives 0.0 and the list must not be
     * null. Example: 12.5 × 2 plus 8.0 × 1 gives 33.0.
     */
    public static double totalPrice(ArrayList<DishBean> dishes) {
        double total = 0.0;
        for (DishBean dish : dishes) {
            total += dish.getPrice() * (double) dish.getCount();
        }
        return total;
    }

    public static double averagePrice(ArrayList<DishBean> dishes, int peopleCount) {
        // A people count of zero or less returns 0.0 instead of dividing; 33.0 over 3 people gives
        // 11.0.
        return peopleCount > 0 ? totalPrice(dishes) / peopleCount : 0.0;
    }

    /**
     * Orders two classshow codes by rank: 416 and 417 sort after every ordinary code, with 417
     * last, and other values keep their own order. Example: (416, 5) ranks Integer.MAX_VALUE - 1
     * against 5 and returns 1.
     */
    public static int compareSortRank(int left, int right) {
        int leftRank = toSortRank(left);
        int rightRank = toSortRank(right);
        // Compares the ranks instead of subtracting them, because a difference against ranks near
        // Integer.MAX_VALUE would overflow.
        return leftRank > rightRank ? 1 : leftRank == rightRank ? 0 : -1;
    }

    private static int toSortRank(int value) {
        switch (value) {
            case 0:
                return 0;
            case 416:
                return Integer.MAX_VALUE - 1;
            case 417:
                return Integer.MAX_VALUE;
            default:
                return value;
        }
    }

    /**
     * Copies the dish's fields into a new order dish. The dish id becomes raw_id, the order dish's
     * own id stays unset, and the image is marked not uploaded.
     */
    public static OrderDishBean toOrderDish(DishBean dish) {
        OrderDishBean orderDish = new OrderDishBean();
        orderDish.setClassshow(dish.getClassshow());
        orderDish.setClassshowname(dish.getClassshowname());
        orderDish.setCount(dish.getCount());
        orderDish.setRaw_id(dish.getId());
        orderDish.setImage_uploaded(false);
        orderDish.setMethod(dish.getCookingmethod());
        orderDish.setUnit(dish.getUnit());
        orderDish.setName(dish.getDishesname());
        orderDish.setPraised(dish.getPraised());
        orderDish.setPrice(dish.getPrice());
        orderDish.setLabel(dish.getLabelname());
        orderDish.setDishcomment(dish.getDishcomment());
        orderDish.setTidishesid(dish.getTidishesid());
        orderDish.setEvaluaterank(dish.getEvaluaterank());
        return orderDish;
    }

    /**
     * Maps an order dish onto request params; classshow is sent as its decimal string and raw_id
     * becomes dishesid.
     */
    public static DishListParamsBean toDishParams(OrderDishBean orderDish) {
        DishListParamsBean params = new DishListParamsBean();
        params.setClassificationshow(String.valueOf(orderDish.getClassshow()));
        params.setClassificationshowname(orderDish.getClassshowname());
        params.setCookingmethod(orderDish.getMethod());
        params.setDishesid(orderDish.getRaw_id());
        params.setDishesname(orderDish.getName());
        params.setLabelname(orderDish.getLabel());
        params.setNum(orderDish.getCount());
        params.setPrice(orderDish.getPrice());
        params.setUnit(orderDish.getUnit());
        params.setTiddishesid(orderDish.getTidishesid());
        params.setComment(orderDish.getDishcomment());
        params.setEvaluaterank(orderDish.getEvaluaterank());
        return params;
    }

    public static OrderDishBean toOrderDishFromParams(DishListParamsBean params) {
        OrderDishBean orderDish = new OrderDishBean();
        // An empty or non-numeric classification string leaves classshow unset. The parse error is
        // swallowed so the remaining fields are still copied.
        try {
            if (!TextUtils.isEmpty(params.getClassificationshow())) {
                orderDish.setClassshow(Integer.parseInt(params.getClassificationshow()));
            }
        } catch (Exception exception) {
        }
        orderDish.setClassshowname(params.getClassificationshowname());
        orderDish.setCount(params.getNum());
        orderDish.setMethod(params.getCookingmethod());
        orderDish.setRaw_id(params.getDishesid());
        orderDish.setName(params.getDishesname());
        orderDish.setLabel(params.getLabelname());
        orderDish.setPrice(params.getPrice());
        orderDish.setUnit(params.getUnit());
        orderDish.setTidishesid(params.getTidishesid());
        orderDish.setDishcomment(params.getComment());
        orderDish.setCommentid(params.getCommentid());
        orderDish.setEvaluaterank(params.getEvaluaterank());
        orderDish.setTidishesid(params.getTidishesid());
        return orderDish;
    }

    /**
     * Same sum as totalPrice, over order dishes: price times count, 0.0 for an empty list.
     */
    public static double totalOrderPrice(ArrayList<OrderDishBean> dishes) {
        double total = 0.0;
        for (OrderDishBean dish : dishes) {
            total += dish.getPrice() * (double) dish.getCount();
        }
        return total;
    }

    /**
     * Builds a string of count followed by classification name for each run of equal classshow
     * values after sorting. Reclassification and sorting are applied to copies made with
     * PropertyCopier. With includeExtra false, dishes coded 416, 417 or 418 are dropped. With it
     * true they all become code 4116 with one fixed name, so they count as a single group. An
     * empty copy list returns an empty string.
     */
    public static String buildClassificationSummary(ArrayList<DishBean> dishes, boolean includeExtra) {
        int currentId = 0;
        ArrayList<DishBean> copies = new ArrayList<DishBean>();
        for (DishBean dish : dishes) {
            int classShow = dish.getClassshow();
            DishBean copy = new DishBean();
            // A failed copy is only printed; the copy is still added with whatever it holds.
            try {
                PropertyCopier.copyProperties(dish, copy);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (classShow == 416 || classShow == 417 || classShow == 418) {
                if (!includeExtra) {
                    continue;
                }
                copy.setClassshow(4116);
                copy.setClassshowname("\u5176\u4ed6");
            }
            copies.add(copy);
        }
        if (copies.isEmpty()) {
            return "";
        }
        // Sorting uses DishBean's own ordering; the run counting below relies on it putting equal
        // classshow values next to each other.
        Collections.sort(copies);
        StringBuilder summary = new StringBuilder();
        int count = 0;
        // Trace for classshow 1, 1, 2 named A, A, B: index 0 starts count 1 and index 1 makes it
        // 2. Index 2 differs, so "2A" is appended and the count restarts at 1. As the last index
        // it appends "1B", giving "2A1B".
        for (int index = currentId; index < copies.size(); index++) {
            if (index == 0) {
                count++;
            } else if (copies.get(index).getClassshow() == copies.get(index - 1).getClassshow()) {
                count++;
            } else {
                // A change of code closes the previous run with its count and the previous dish's
                // name.
                summary.append(count).append(copies.get(index - 1).getClassshowname());
                count = 1;
            }
            // Only the last index falls through here, so the final run is written exactly once.
            if (index != copies.size() - 1) {
                continue;
            }
            // A null name on the last run writes the count alone.
            if (copies.get(index).getClassshowname() == null) {
                summary.append(count);
                continue;
            }
            summary.append(count).append(copies.get(index).getClassshowname());
        }
        return summary.toString();
    }

    public static void copyDish(DishBean source, DishBean destination) {
        // Does nothing if either bean is null; a copy failure is only printed.
        if (source != null && destination != null) {
            try {
                PropertyCopier.copyProperties(source, destination);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * True when both codes fall in the same group: 416, 417 and 418 each form their own group, and
     * every other code shares one. Example: (5, 9) gives true, while (416, 417) and (418, 5) give
     * false.
     */
    public static boolean sameSortGroup(int left, int right) {
        int leftGroup;
        switch (left) {
            case 416:
                leftGroup = 3;
                break;
            case 417:
                leftGroup = 4;
                break;
            case 418:
                leftGroup = 0;
                break;
            default:
                leftGroup = 2;
                break;
        }
        int rightGroup;
        switch (right) {
            case 416:
                rightGroup = 3;
                break;
            case 417:
                rightGroup = 4;
                break;
            case 418:
                rightGroup = 0;
                break;
            default:
                rightGroup = 2;
                break;
        }
        return leftGroup == rightGroup;
    }

    public static void startSaveOrder(Context context, ArrayList<DishBean> dishes, RestaurantBean restaurant, String deviceId, int peopleCount, Handler handler) {
        // The task takes the device id before the restaurant, unlike this method's parameter
        // order.
        OrderSaveTask task = new OrderSaveTask(context, dishes, deviceId, restaurant, peopleCount, handler);
        task.execute();
    }

    public static void startLoadDishes(Context context, final ArrayList<DishBean> dishes, final long orderId, Handler handler) {
        // The task takes the order id before the dish list.
        OrderUpdateTask task = new OrderUpdateTask(context,orderId,dishes,handler);
        task.execute();
    }

    /**
     * Returns true after sending the user home and finishing the activity, so the caller should
     * then stop its own work. Before leaving, it resets the current order id to -1 and empties the
     * cart.
     */
    public static boolean redirectHomeIfNoRestaurant(Activity activity, RestaurantBean restaurant) {
        if (restaurant == null) {
            Application.setCurrentOrderId(-1L);
            Application.getCart().clear();
            Intent intent = new Intent();
            intent.setClass(activity, HomeActivity.class);
            intent.setFlags(268435456);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Reads only the cursor's current row and neither moves nor closes the cursor, so the caller
     * positions and closes it. Unlike toOrders, it reads is_order and the record id and skips the
     * device, user, purpose and button columns.
     */
    public static OrderBean toOrder(Cursor cursor) {
        OrderBean order = new OrderBean();
        order.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        order.setRaw_id(cursor.getLong(cursor.getColumnIndex("raw_id")));
        order.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));
        order.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
        order.setModity_time(cursor.getLong(cursor.getColumnIndex("modify_time")));
        order.setClassification_count(cursor.getString(cursor.getColumnIndex("classification_count")));
        order.setRestaurant_id(cursor.getString(cursor.getColumnIndex("restaurant_id")));
        order.setRestaurant_name(cursor.getString(cursor.getColumnIndex("restaurant_name")));
        order.setRestaurant_template(cursor.getString(cursor.getColumnIndex("restaurant_template")));
        order.setPeople_number(cursor.getInt(cursor.getColumnIndex("people_number")));
        order.setTotal_price(cursor.getDouble(cursor.getColumnIndex("total_price")));
        order.setAverage_price(cursor.getDouble(cursor.getColumnIndex("average_price")));
        order.setIs_order(cursor.getInt(cursor.getColumnIndex("is_order")));
        // The column name tirecoredid must match the table exactly as spelled.
        order.setTirecordId(cursor.getInt(cursor.getColumnIndex("tirecoredid")));
        return order;
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows, so callers must
     * check. Rows are read from first to last and the cursor is left open.
     */
    public static ArrayList<OrderBean> toOrders(Cursor cursor) {
        ArrayList<OrderBean> orders = null;
        if (cursor != null && cursor.moveToFirst()) {
            orders = new ArrayList<OrderBean>();
            do {
                OrderBean order = new OrderBean();
                order.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                order.setRaw_id(cursor.getLong(cursor.getColumnIndex("raw_id")));
                order.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));
                order.setDevice_id(cursor.getString(cursor.getColumnIndex("device_id")));
                order.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                order.setModity_time(cursor.getLong(cursor.getColumnIndex("modify_time")));
                order.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
                order.setClassification_count(cursor.getString(cursor.getColumnIndex("classification_count")));
                order.setRestaurant_id(cursor.getString(cursor.getColumnIndex("restaurant_id")));
                order.setRestaurant_name(cursor.getString(cursor.getColumnIndex("restaurant_name")));
                order.setRestaurant_template(cursor.getString(cursor.getColumnIndex("restaurant_template")));
                order.setPeople_number(cursor.getInt(cursor.getColumnIndex("people_number")));
                order.setTotal_price(cursor.getDouble(cursor.getColumnIndex("total_price")));
                order.setAverage_price(cursor.getDouble(cursor.getColumnIndex("average_price")));
                order.setPurpose(cursor.getInt(cursor.getColumnIndex("purpose")));
                order.setRecommendBtn(cursor.getString(cursor.getColumnIndex("recommend_btn")));
                orders.add(order);
            } while (cursor.moveToNext());
        }
        return orders;
    }

    /**
     * Reads every row into order dishes and always closes the cursor in the finally block. A null
     * or empty cursor gives null. An exception during reading is printed and the rows read so far
     * are returned.
     */
    public static ArrayList<OrderDishBean> toOrderDishes(Cursor cursor) {
        ArrayList<OrderDishBean> dishes = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                dishes = new ArrayList<OrderDishBean>();
                do {
                    OrderDishBean dish = new OrderDishBean();
                    dish.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    dish.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    dish.setClassshow(cursor.getInt(cursor.getColumnIndex("classshow")));
                    dish.setClassshowname(cursor.getString(cursor.getColumnIndex("classshowname")));
                    dish.setRaw_id(cursor.getLong(cursor.getColumnIndex("raw_id")));
                    dish.setMethod(cursor.getString(cursor.getColumnIndex("method")));
                    dish.setName(cursor.getString(cursor.getColumnIndex("name")));
                    dish.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                    dish.setPraised(cursor.getInt(cursor.getColumnIndex("praised")));
                    dish.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                    dish.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    dish.setDishcomment(cursor.getString(cursor.getColumnIndex("comment")));
                    dish.setTidishesid(cursor.getLong(cursor.getColumnIndex("tidishesid")));
                    // The column is spelled envaluate_rank in the table.
                    dish.setEvaluaterank(cursor.getInt(cursor.getColumnIndex("envaluate_rank")));
                    dishes.add(dish);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dishes;
    }

    /**
     * Reverse of toOrderDish: raw_id goes back to the dish id, and commentid and tidishesid are
     * carried over too.
     */
    public static DishBean toDish(OrderDishBean orderDish) {
        DishBean dish = new DishBean();
        dish.setId(orderDish.getRaw_id());
        dish.setDishesname(orderDish.getName());
        dish.setClassshow(orderDish.getClassshow());
        dish.setClassshowname(orderDish.getClassshowname());
        dish.setLabelname(orderDish.getLabel());
        dish.setPrice(orderDish.getPrice());
        dish.setCookingmethod(orderDish.getMethod());
        dish.setUnit(orderDish.getUnit());
        dish.setCount(orderDish.getCount());
        dish.setPraised(orderDish.getPraised());
        dish.setDishcomment(orderDish.getDishcomment());
        dish.setCommentid(orderDish.getCommentid());
        dish.setEvaluaterank(orderDish.getEvaluaterank());
        dish.setTidishesid(orderDish.getTidishesid());
        return dish;
    }
}
