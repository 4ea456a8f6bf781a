/*
 * Shows a pre-order menu as one flat list of class title rows, each followed by its dish rows. The
 * constructor and setDishes both go through groupDishes, which makes an empty list per top class
 * of the restaurant template, lets assignDishes sort each dish into the first top class listing
 * its class id, and then has buildItems flatten the groups into items in template order. getView
 * binds rows from items by position. Count pickers report back through onPickerScrolled and
 * onValueChange, which update selectedPosition or the dish and post numbered messages to the
 * handler; TitleAddClickListener posts to the same handler.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.DishTemplateResultBean.RestaurantTemplateInfo;
import com.belvodex.menu.beans.DishTemplateResultBean.RestaurantTemplateInfo.TopClassShowInfo;
import com.belvodex.menu.beans.DishTemplateResultBean.RestaurantTemplateInfo.TopClassShowInfo.ClassShowInfo;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.ui.views.NumberPicker;
import com.belvodex.menu.ui.views.PickerScrollListener;
import com.belvodex.menu.ui.views.ValueChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class PreOrderDishAdapter extends BaseAdapter
    implements PickerScrollListener, ValueChangeListener
{

    /**
     * Receives every message this adapter and TitleAddClickListener send; when null, nothing is
     * posted. Package-private so that listener can reach it.
     */
    Handler handler;
    private Context context;
    private ArrayList<DishBean> dishes;
    /**
     * Dishes per top-class name; the linked map keeps the template's class order, and two top
     * classes with the same name share one list.
     */
    private LinkedHashMap<String, ArrayList<DishBean>> dishesByClass;
    /**
     * Class-show code to icon resource; codes mapped to 0 and codes absent from the table both
     * yield 0 from get.
     */
    private SparseIntArray flagIcons;
    /**
     * Flattened rows read by getCount, getItem and getView; rebuilt from scratch by buildItems.
     */
    private ArrayList<ListItem> items;
    private LayoutInflater inflater;
    /**
     * List position whose picker is drawn active; -1 selects none.
     */
    private int selectedPosition;
    private RestaurantTemplateInfo templateInfo;

    /**
     * templateInfo must be assigned before groupDishes runs, since grouping reads its top classes;
     * arraylist must be non-null here because of addAll, whereas setDishes accepts null.
     */
    public PreOrderDishAdapter(Context context1, ArrayList<DishBean> arraylist, RestaurantTemplateInfo restauranttemplateinfo, Handler handler1)
    {
        flagIcons = new SparseIntArray();
        dishes = new ArrayList<DishBean>();
        dishesByClass = new LinkedHashMap<String, ArrayList<DishBean>>();
        items = new ArrayList<ListItem>();
        selectedPosition = -1;
        handler = handler1;
        context = context1;
        templateInfo = restauranttemplateinfo;
        inflater = LayoutInflater.from(context);
        dishes.addAll(arraylist);
        flagIcons.put(418, 0);
        flagIcons.put(415, R.drawable.fq_ic_cold);
        flagIcons.put(417, 0);
        flagIcons.put(4113, R.drawable.fq_ic_fish);
        flagIcons.put(4114, R.drawable.fq_ic_garnish);
        flagIcons.put(414, R.drawable.fq_ic_hot);
        flagIcons.put(4115, R.drawable.fq_ic_bottom);
        flagIcons.put(411, R.drawable.fq_ic_meat);
        flagIcons.put(4116, R.drawable.fq_ic_other);
        flagIcons.put(4112, R.drawable.fq_ic_roast);
        flagIcons.put(4110, R.drawable.fq_ic_sashimi);
        flagIcons.put(4111, R.drawable.fq_ic_single);
        flagIcons.put(413, R.drawable.fq_ic_soup);
        flagIcons.put(416, 0);
        flagIcons.put(419, R.drawable.fq_ic_sushi);
        flagIcons.put(412, R.drawable.fq_ic_vegetable);
        flagIcons.put(4117, R.drawable.fq_ic_other);
        flagIcons.put(4121, 0);
        flagIcons.put(4120, R.drawable.fq_ic_single);
        groupDishes(arraylist);
    }

    /**
     * For each top class with a non-empty list, emits a TITLE row and then one DISH row per dish,
     * so every dish row follows its own title. Example: class A holding d1 and d2 plus an empty
     * class B give [TITLE A, DISH d1, DISH d2], and B gets no title. The map lookup finds a list
     * because groupDishes puts every top-class name first.
     */
    private void buildItems()
    {
        items.clear();
        for (Iterator iterator = templateInfo.getTopclass().iterator(); iterator.hasNext();)
        {
            TopClassShowInfo topclassshowinfo = (TopClassShowInfo)iterator.next();
            if (!dishesByClass.get(topclassshowinfo.getName()).isEmpty())
            {
                ListItem listitem = new ListItem(this);
                listitem.type = ItemType.TITLE;
                listitem.title = topclassshowinfo.getName();
                items.add(listitem);
                for (DishBean dishbean : dishesByClass.get(topclassshowinfo.getName()))
                {
                    ListItem listitem1 = new ListItem(this);
                    listitem1.type = ItemType.DISH;
                    listitem1.dish = dishbean;
                    listitem1.title = dishbean.getDishesname();
                    items.add(listitem1);
                }
            }
        }
    }

    // Nearest title at or above the given position, or null.
    private String findTitleAt(int i)
    {
        // Scans backward from i; because buildItems starts items with a title and puts one before
        // each group, a valid dish position always finds its own class title.
        for (int j = i; j >= 0; j--)
        {
            if (getItemViewType(j) == 1 && items.get(j).type == ItemType.TITLE)
            {
                return items.get(j).title;
            }
        }
        return null;
    }

    /**
     * Order matters: every top class needs an empty list in the map before assignDishes looks one
     * up, and buildItems must run after the lists are filled. Clearing first drops groups from a
     * previous call.
     */
    private void groupDishes(ArrayList<DishBean> arraylist)
    {
        dishesByClass.clear();
        for (Iterator iterator = templateInfo.getTopclass().iterator(); iterator.hasNext();)
        {
            TopClassShowInfo topclassshowinfo = (TopClassShowInfo)iterator.next();
            dishesByClass.put(topclassshowinfo.getName(), new ArrayList<DishBean>());
        }

        assignDishes(arraylist);
        buildItems();
    }

    private void assignDishes(ArrayList<DishBean> arraylist)
    {
        // A null list adds nothing, not even placeholders, so setDishes(null) leaves items empty.
        if (arraylist != null)
        {
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                DishBean dishbean = (DishBean)iterator.next();
                // First top class that lists the dish's class; dishes without one are dropped.
                TopClassShowInfo topclassshowinfo = null;
                Iterator iterator1 = templateInfo.getTopclass().iterator();
label0:
                while (iterator1.hasNext())
                {
                    TopClassShowInfo candidate = (TopClassShowInfo)iterator1.next();
                    for (Iterator iterator2 = candidate.getClassshow().iterator(); iterator2.hasNext();)
                    {
                        ClassShowInfo classshowinfo = (ClassShowInfo)iterator2.next();
                        // Class ids are strings, so the numeric classshow is compared through
                        // String.valueOf; a classshow of 5 matches only an id of exactly "5".
                        if (classshowinfo.getId().equals(String.valueOf(dishbean.getClassshow())))
                        {
                            topclassshowinfo = candidate;
                            // The labelled break leaves both loops at the first match, so a class
                            // id listed under two top classes goes to the earlier one.
                            break label0;
                        }
                    }
                }
                if (topclassshowinfo != null)
                {
                    ArrayList<DishBean> classdishes = dishesByClass.get(topclassshowinfo.getName());
                    if (classdishes != null)
                    {
                        classdishes.add(dishbean);
                    }
                }
            }

            // Top classes shown by default get a placeholder dish when empty.
            for (Iterator iterator3 = templateInfo.getTopclass().iterator(); iterator3.hasNext();)
            {
                TopClassShowInfo topclassshowinfo2 = (TopClassShowInfo)iterator3.next();
                ArrayList<DishBean> classdishes = dishesByClass.get(topclassshowinfo2.getName());
                // Only default-shown classes get a placeholder, which gives them a title row and
                // an empty-state row; other empty classes get no rows at all.
                if (topclassshowinfo2 != null && topclassshowinfo2.isDefaultshow() && classdishes.isEmpty())
                {
                    classdishes.add(new DishBean());
                }
            }

        }
    }

    /**
     * Only stores the position; the picker's active state changes at the next getView, so callers
     * refresh the list themselves.
     */
    public final void setSelectedPosition(int i)
    {
        selectedPosition = i;
    }

    @Override
    public final void onPickerScrolled(NumberPicker numberpicker)
    {
        // The tag is the row position set in getView; that row becomes the selected one and
        // message 6 carries the position. Nothing is redrawn here.
        int i = ((Integer)numberpicker.getTag()).intValue();
        selectedPosition = i;
        if (handler != null)
        {
            Message message = new Message();
            message.obj = Integer.valueOf(i);
            message.what = 6;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onValueChange(NumberPicker numberpicker, int i, int j)
    {
        // Maps the picker back to its dish through the position tag, then writes the new value j
        // as the dish's count.
        DishBean dishbean = (DishBean)getItem(((Integer)numberpicker.getTag()).intValue());
        dishbean.setCount(j);
        if (handler != null)
        {
            // Zero is checked first, so going from 1 to 0 sends message 2 with the dish rather
            // than 8; 1 to 2 sends empty message 7, 2 to 1 sends 8, and an unchanged non-zero
            // value also sends 8.
            if (j == 0)
            {
                Message message = new Message();
                message.obj = dishbean;
                message.what = 2;
                handler.sendMessage(message);
            } else
            if (j > i)
            {
                handler.sendEmptyMessage(7);
            } else
            {
                handler.sendEmptyMessage(8);
            }
        }
    }

    public final void setDishes(ArrayList<DishBean> arraylist)
    {
        // Regroups from scratch, then tells the list to redraw; selectedPosition is kept as it
        // was.
        groupDishes(arraylist);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Title rows hold no dish, so this returns null for them.
        return items.get(i).dish;
    }

    @Override
    public final long getItemId(int i)
    {
        // Title rows get -1; dish and placeholder rows return their DishBean's id.
        long l;
        if (getItem(i) != null)
        {
            l = ((DishBean)getItem(i)).getId();
        } else
        {
            l = -1L;
        }
        return l;
    }

    @Override
    public final int getItemViewType(int i)
    {
        byte byte0;
        // The values must stay below getViewTypeCount, because the list keeps recycled views per
        // type.
        if (items.get(i).type == ItemType.TITLE)
        {
            byte0 = 1;
        } else
        {
            byte0 = 0;
        }
        return byte0;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Matches the two distinct values getItemViewType returns.
        return 2;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        switch (getItemViewType(i))
        {
        case 0:
        {
            PreOrderDishViewHolder preorderdishviewholder;
            // Reuses a recycled row only when its tag is a dish holder; otherwise inflates one
            // without attaching it, since the list adds the row itself.
            if (view != null && (view.getTag() instanceof PreOrderDishViewHolder))
            {
                preorderdishviewholder = (PreOrderDishViewHolder)view.getTag();
            } else
            {
                preorderdishviewholder = new PreOrderDishViewHolder();
                View view1 = inflater.inflate(R.layout.pre_order_list_dish_itemview, viewgroup, false);
                preorderdishviewholder.flagView = (ImageView)view1.findViewById(R.id.pre_order_list_dish_flag);
                preorderdishviewholder.nameView = (TextView)view1.findViewById(R.id.pre_order_list_dish_name);
                preorderdishviewholder.priceView = (TextView)view1.findViewById(R.id.pre_order_list_dish_price);
                preorderdishviewholder.countPicker = (NumberPicker)view1.findViewById(R.id.pre_order_list_dish_count);
                preorderdishviewholder.emptyView = (TextView)view1.findViewById(R.id.pre_order_list_dish_nodata);
                preorderdishviewholder.methodView = (TextView)view1.findViewById(R.id.pre_order_list_dish_method);
                view1.setTag(preorderdishviewholder);
                view = view1;
            }
            DishBean dishbean = items.get(i).dish;
            // Reset on every bind because a recycled picker still carries its old position;
            // onPickerScrolled and onValueChange use it to find this row's dish.
            preorderdishviewholder.countPicker.setTag(Integer.valueOf(i));
            // A placeholder dish stands for a class without dishes.
            if (dishbean.getId() == -1L)
            {
                // INVISIBLE hides a view but keeps its space in the layout.
                preorderdishviewholder.emptyView.setVisibility(View.VISIBLE);
                preorderdishviewholder.nameView.setVisibility(View.INVISIBLE);
                preorderdishviewholder.priceView.setVisibility(View.INVISIBLE);
                preorderdishviewholder.methodView.setVisibility(View.INVISIBLE);
                preorderdishviewholder.countPicker.setVisibility(View.INVISIBLE);
                preorderdishviewholder.flagView.setImageResource(R.drawable.fq_public_list_empty_icon);
                // The nearest title above is the placeholder's own class name, used as the format
                // argument; a null result falls back to an empty argument.
                String s = findTitleAt(i);
                if (s == null)
                {
                    preorderdishviewholder.emptyView.setText(context.getString(R.string.pre_order_nodata, new Object[] {
                        ""
                    }));
                } else
                {
                    preorderdishviewholder.emptyView.setText(context.getString(R.string.pre_order_nodata, new Object[] {
                        s
                    }));
                }
            } else
            {
                // Each branch sets every view's visibility because a recycled row may last have
                // shown the other kind; emptyView uses GONE so it takes no space in a real dish
                // row.
                preorderdishviewholder.nameView.setVisibility(View.VISIBLE);
                preorderdishviewholder.priceView.setVisibility(View.VISIBLE);
                preorderdishviewholder.emptyView.setVisibility(View.GONE);
                preorderdishviewholder.countPicker.setVisibility(View.VISIBLE);
                preorderdishviewholder.methodView.setVisibility(View.VISIBLE);
                NumberPicker numberpicker = preorderdishviewholder.countPicker;
                boolean flag = false;
                // Only the row at selectedPosition gets an active picker.
                if (selectedPosition == i)
                {
                    flag = true;
                }
                numberpicker.setActive(flag);
                // Unmapped class-show codes give 0 from the icon table.
                preorderdishviewholder.flagView.setImageResource(flagIcons.get(dishbean.getClassshow()));
                preorderdishviewholder.nameView.setText(dishbean.getDishesname());
                // A cooking method is shown in brackets, so Steamed appears as [Steamed]; an empty
                // one hides the view and clears its text.
                if (!TextUtils.isEmpty(dishbean.getCookingmethod()))
                {
                    preorderdishviewholder.methodView.setVisibility(View.VISIBLE);
                    preorderdishviewholder.methodView.setText((new StringBuilder("[")).append(dishbean.getCookingmethod()).append("]").toString());
                } else
                {
                    preorderdishviewholder.methodView.setVisibility(View.INVISIBLE);
                    preorderdishviewholder.methodView.setText(null);
                }
                // Price text is the formatted price plus the dish unit, or a fixed default unit
                // when the unit is empty.
                preorderdishviewholder.priceView.setText(context.getString(R.string.pre_order_dish_price, new Object[] {
                    PriceFormatter.format(dishbean.getPrice()), TextUtils.isEmpty(dishbean.getUnit()) ? "\u4EFD" : dishbean.getUnit()
                }));
                preorderdishviewholder.countPicker.setValue(dishbean.getCount());
                // Both listeners are this adapter, so one instance serves every row and tells rows
                // apart by the position tag.
                preorderdishviewholder.countPicker.setOnValueChangeListener((ValueChangeListener)this);
                preorderdishviewholder.countPicker.setOnPickerScrollListener((PickerScrollListener)this);
            }
            break;
        }
        case 1:
        {
            TitleViewHolder titleviewholder;
            // Reuses only a recycled title holder; otherwise inflates the title layout.
            if (view != null && (view.getTag() instanceof TitleViewHolder))
            {
                titleviewholder = (TitleViewHolder)view.getTag();
            } else
            {
                titleviewholder = new TitleViewHolder(this);
                View view2 = inflater.inflate(R.layout.pre_order_list_title_itemview, viewgroup, false);
                titleviewholder.titleView = (TextView)view2.findViewById(R.id.pre_order_list_title_text);
                titleviewholder.addButton = (ImageButton)view2.findViewById(R.id.pre_order_list_title_add);
                view2.setTag(titleviewholder);
                view = view2;
            }
            String s1 = items.get(i).title;
            TopClassShowInfo topclassshowinfo = null;
            // Takes the first top class whose name equals the title; templateInfo must still list
            // that name, else topclassshowinfo stays null and getId throws.
            for (Iterator iterator = templateInfo.getTopclass().iterator(); iterator.hasNext();)
            {
                TopClassShowInfo candidate = (TopClassShowInfo)iterator.next();
                if (candidate.getName().equals(s1))
                {
                    topclassshowinfo = candidate;
                    break;
                }
            }
            String s2 = topclassshowinfo.getId();
            titleviewholder.addButton.setVisibility(View.VISIBLE);
            titleviewholder.titleView.setText(s1);
            // A new listener per bind carries this title's name and id, so a recycled button never
            // fires for an earlier class.
            titleviewholder.addButton.setOnClickListener(new TitleAddClickListener(this, s1, s2));
            break;
        }
        default:
            break;
        }
        return view;
    }
}
