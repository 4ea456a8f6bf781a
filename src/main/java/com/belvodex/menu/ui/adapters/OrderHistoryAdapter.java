/*
 * Cursor adapter for the order history, showing each order as a row and opening each month with a
 * header that gives the year, month and order count. buildMonthCounts tallies rows per year/month
 * in cursor order, and bindView walks those tallies to tell whether a row starts a month. The
 * editMode and selectedId fields are shared with OrderSelectListener and OrderDeleteListener,
 * which change them and refresh the list to switch rows between arrow, delete icon and delete
 * button. When the cursor's content changes, the tallies are rebuilt and an EmptyStateListener is
 * told whether any rows remain.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class OrderHistoryAdapter extends CursorAdapter {
    
    Context context;
    private LayoutInflater inflater;
    private EmptyStateListener listener;
    /**
     * Rows per "yyyy/MM" key, in the order months first appear in the cursor; the grouping assumes
     * each month's rows are contiguous.
     */
    private LinkedHashMap<String, Integer> countsByMonth = new LinkedHashMap<String, Integer>();
    boolean editMode;
    /**
     * Id of the order whose delete button is shown; 0 means none.
     */
    long selectedId;
    
    public OrderHistoryAdapter(Context context, Cursor c, EmptyStateListener l) {
        // With auto-requery set, content changes reach onContentChanged below.
        super(context, c, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        listener = l;
        buildMonthCounts();
    }
    
    /**
     * Moves the cursor through every row; the cursor adapter moves it to each row's position again
     * before binding.
     */
    private void buildMonthCounts() {
        countsByMonth.clear();
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String yearMonth = DateFormat.format("yyyy/MM", 
                        cursor.getLong(cursor.getColumnIndex("add_time"))).toString();
                if (countsByMonth.containsKey(yearMonth)) {
                    countsByMonth.put(yearMonth, countsByMonth.get(yearMonth).intValue() + 1);
                } else {
                    countsByMonth.put(yearMonth, Integer.valueOf(1));
                }
            } while (cursor.moveToNext());
        }
    }
    
    /**
     * Entering or leaving edit mode drops any selection so no delete button carries over.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedId = 0L;
        notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return editMode;
    }
    
    /**
     * Binds one order row: month header, date, name, description and edit-mode controls.
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        View rootView = view;
        OrderHistoryHolder holder = (OrderHistoryHolder) rootView.getTag();
        boolean isHeadGroup = false;
        int position = cursor.getPosition();
        String year = null;
        String month = null;
        int monthCount = 0;
        // Subtracts each month's count from the position until it hits 0 exactly. With months of 3
        // and 2 rows, position 3 becomes 0 at the second month, so that row heads it; position 1
        // goes to -2 and then -4, so it shows no header.
        for (String key : countsByMonth.keySet()) {
            // 计算Group
            if (position == 0) {
                // Keys have the form year/month, so splitting at the slash yields both parts.
                int index = key.indexOf("/");
                year = key.substring(0, index);
                month = key.substring(index + 1);
                monthCount = countsByMonth.get(key).intValue();
                isHeadGroup = true;
                break;
            } else {
                position -= countsByMonth.get(key).intValue();
            }
        }
        // 绑定Group
        if (isHeadGroup) {
            holder.groupView.setVisibility(View.VISIBLE);
            holder.monthView.setText(month);
            holder.yearView.setText(year);
            holder.countView.setText(this.context.getString(R.string.order_history_group_count, 
                    Integer.valueOf(monthCount)));
        } else {
            holder.groupView.setVisibility(View.GONE);
        }
        // 计算时间栏是否是今天
        long addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
        // The row counts as today when the formatted day of now and of add_time are equal.
        String itemDate = DateFormat.format("yyyy/MM/dd", System.currentTimeMillis()).toString();
        String orderDate = DateFormat.format("yyyy/MM/dd", addTime).toString();
        boolean isToday = itemDate.equals(orderDate);
        // 绑定DateView
        holder.todayLayout.setVisibility(isToday ? View.VISIBLE : View.INVISIBLE);
        holder.dateLayout.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
        holder.dayView.setText(DateFormat.format("dd", addTime));
        // Shortens the weekday name by replacing its first prefix match.
        holder.weekView.setText(DateFormat.format("E", addTime).toString().replaceFirst("星期", "周"));
        
        boolean isOrder = cursor.getInt(cursor.getColumnIndex("is_order")) == 1;
        String restaurantName = cursor.getString(cursor.getColumnIndex("restaurant_name"));
        // Runs a separate dish query for this order on each bind.
        ArrayList<OrderDishBean> orderDishes = OrderDataHelper.toOrderDishes(
                ServiceLocator.getMenuService(context).queryOrderDishesCursor(
                        cursor.getLong(cursor.getColumnIndex("_id"))));
        // The restaurant name wins when present, and with no dish list it is shown even if empty;
        // otherwise dish names are joined with commas, such as A,B,C.
        if (!TextUtils.isEmpty(restaurantName) || orderDishes == null) {
        	holder.nameView.setText(restaurantName);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < orderDishes.size(); i++) {
                builder.append(orderDishes.get(i).getName());
                if (i < orderDishes.size() - 1) {
                    builder.append(",");
                }
            }
            holder.nameView.setText(builder);
        }
        // Orders that are not dish orders, or have no dish list, show people, classification count
        // and total price; a people count of 0 drops the prefix.
        if (!isOrder || orderDishes == null) {
            int peopleCount = cursor.getInt(cursor.getColumnIndex("people_number"));
            String countPrefix = peopleCount > 0 ? peopleCount + "人" : "";
            holder.descriptionView.setText(this.context.getString(
                    R.string.order_history_child_description, countPrefix, 
                        cursor.getString(cursor.getColumnIndex("classification_count")), 
                                PriceFormatter.format(cursor.getDouble(cursor.getColumnIndex(
                                        "total_price")))));
        } else {
            holder.descriptionView.setText("共吃了" + orderDishes.size() + "个菜");
        }
        // 绑定编辑选项
        if (editMode) {
            holder.deleteIcon.setBackgroundResource(R.drawable.fq_quick_menu_item_del);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setBackgroundResource(R.drawable.fq_order_history_item_arrow);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        // Listeners are rebuilt on every bind because a recycled row now belongs to a different
        // order id.
        holder.deleteIcon.setOnClickListener(new OrderSelectListener(this, id));
        // In edit mode the selected row shows only its delete button and other rows only the
        // delete icon; outside edit mode an unselected row shows only the arrow.
        if (editMode && selectedId == id) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
        } else if (editMode && selectedId != id) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else if (!editMode && selectedId != id) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        holder.deleteButton.setOnClickListener(new OrderDeleteListener(this, id));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        OrderHistoryHolder holder = new OrderHistoryHolder();
        // Inflated with the parent for layout params but not attached; the holder is stored in the
        // tag for bindView.
        View view = inflater.inflate(R.layout.order_history_itemview, parent, false);
        holder.groupView = view.findViewById(R.id.order_history_group);
        holder.countView = (TextView) view.findViewById(R.id.order_history_group_count);
        holder.yearView = (TextView) view.findViewById(R.id.order_history_group_year);
        holder.monthView = (TextView) view.findViewById(R.id.order_history_group_month);
        holder.dateLayout = (LinearLayout) view.findViewById(R.id.order_history_child_date);
        holder.dayView = (TextView) view.findViewById(R.id.order_history_child_day);
        holder.descriptionView = (TextView) view.findViewById(R.id.order_history_child_description);
        holder.nameView = (TextView) view.findViewById(R.id.order_history_child_name);
        holder.todayLayout = (LinearLayout) view.findViewById(R.id.order_history_child_today);
        holder.weekView = (TextView) view.findViewById(R.id.order_history_child_week);
        holder.arrowIcon = (ImageView) view.findViewById(R.id.order_history_child_icon);
        holder.deleteIcon = (ImageView) view.findViewById(R.id.order_history_child_icon_del);
        holder.deleteButton = (Button) view.findViewById(R.id.person_message_del_conbtn);
        view.setTag(holder);
        return view;
    }
    
    /**
     * Calls super first so the cursor is refreshed before the tallies are rebuilt from it.
     */
    @Override
    protected final void onContentChanged() {
        super.onContentChanged();
        buildMonthCounts();
        if (listener != null) {
            // Empty means a null cursor or one with no first row.
            listener.onEmptyStateChanged(getCursor() == null || !getCursor().moveToFirst());
        }
    }
}
