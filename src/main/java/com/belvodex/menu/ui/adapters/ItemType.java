/*
 * Row kinds for PreOrderDishAdapter; getItemViewType maps TITLE to 1 and DISH to 0.
 */
package com.belvodex.menu.ui.adapters;

 enum ItemType
{
    TITLE, DISH;
}
