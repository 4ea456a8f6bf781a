/*
 * One row of PreOrderDishAdapter's flat list: title rows carry a class name, dish rows also a
 * DishBean.
 */
package com.belvodex.menu.ui.adapters;

import com.belvodex.menu.beans.DishBean;

 final class ListItem
{

    final PreOrderDishAdapter adapter;
    DishBean dish;
    ItemType type;
    String title;

    ListItem(PreOrderDishAdapter preorderdishadapter)
    {
        adapter = preorderdishadapter;
    }
}
