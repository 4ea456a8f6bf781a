/*
 * List adapter for the final order, showing one row per dish with name, count and line price, plus
 * an optional header view at position 0. When the header is set, every dish index shifts by one,
 * and the count, item, id and view-type methods all account for that shift. Each row ends with a
 * dashed line before a dish of the same sort group, a solid divider where the group changes, and
 * nothing after the last row.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.ui.views.DashedLine;

import java.util.ArrayList;

public final class FinalOrderAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private ArrayList<DishBean> dishes;
    private Context context;
    private View headerView;

    public FinalOrderAdapter(Context context, ArrayList<DishBean> dishes) {
        this.dishes = dishes;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Setting or clearing the header changes the count and view types, so the list is refreshed.
     */
    public final void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return headerView == null ? dishes.size() : dishes.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // With a header, position 0 yields null and position 3 yields dishes.get(2).
        return headerView == null ? dishes.get(position) : position == 0 ? null : 
                dishes.get(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        Object item = getItem(position);
        // The header row has no dish, so it reports id -1.
        return item != null ? ((DishBean) item).getId() : -1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the header, and it occurs only when a header exists.
        return getViewTypeCount() > 1 && position == 0 ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (getItemViewType(position) == 1) {
            return headerView;
        }
        FinalOrderHolder holder = null;
        // A recycled view without this holder is inflated afresh rather than reused.
        if (rootView == null || rootView.getTag() == null || !(rootView.getTag() instanceof FinalOrderHolder)) {
            holder = new FinalOrderHolder();
            rootView = inflater.inflate(R.layout.final_order_list_itemview, parent, false);
            holder.nameView = (TextView) rootView.findViewById(R.id.final_order_list_item_name);
            holder.priceView = (TextView) rootView.findViewById(R.id.final_order_list_item_price);
            holder.countView = (TextView) rootView.findViewById(R.id.final_order_list_item_count);
            holder.dividerView = rootView.findViewById(R.id.final_order_list_item_divider);
            holder.dashedLine = (DashedLine) rootView.findViewById(R.id.final_order_list_item_dashedline);
            rootView.setTag(holder);
        } else {
            holder = (FinalOrderHolder) rootView.getTag();
        }
        DishBean item = (DishBean) getItem(position);
        StringBuilder text = new StringBuilder();
        String name = item.getDishesname();
        String unit = item.getUnit();
        String cookingmethod = item.getCookingmethod();
        boolean hasUnit = !TextUtils.isEmpty(unit);
        boolean hasCookingMethod = !TextUtils.isEmpty(cookingmethod);
        // A dish named Tofu with cooking method Steamed shows as "Tofu [Steamed]"; without a
        // method, just the name.
        text.append(name);
        if (hasCookingMethod) {
            text.append(" [");
            text.append(cookingmethod);
            text.append("]");
        }
        holder.nameView.setText(text.toString());
        text.setLength(0);
        text.append(context.getString(R.string.final_order_count_prefix, item.getCount()));
        if (hasUnit) {
            text.append(" [");
            text.append(unit);
            text.append("]");
        }
        holder.countView.setText(text.toString());
        text.setLength(0);
        // The shown price is the line total: unit price 12.5 times count 2 gives 25.0 before
        // formatting.
        holder.priceView.setText(context.getString(R.string.final_order_price, 
                PriceFormatter.format(item.getPrice() * item.getCount())));
        // The next position is at least 1, so the next item is a dish even when a header exists.
        if (position < getCount() - 1) {
            DishBean nextItem = (DishBean) getItem(position + 1);
            if (OrderDataHelper.sameSortGroup(item.getClassshow(), nextItem.getClassshow())) {
                holder.dashedLine.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dashedLine.setVisibility(View.INVISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            // The last row shows no separator at all.
            holder.dashedLine.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @Override
    public final int getViewTypeCount() {
        return headerView == null ? 1 : 2;
    }
}
