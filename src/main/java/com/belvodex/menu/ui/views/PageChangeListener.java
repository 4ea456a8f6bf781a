/*
 * Callbacks for a page, by position, gaining and losing selection.
 */
package com.belvodex.menu.ui.views;

public interface PageChangeListener {
    void onPageSelected(int position);

    void onPageUnselected(int position);
}
