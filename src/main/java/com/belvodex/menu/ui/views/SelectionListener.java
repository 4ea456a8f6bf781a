/*
 * Callback given the index of the item just selected.
 */
package com.belvodex.menu.ui.views;

public interface SelectionListener {
    void onSelected(int index);
}
