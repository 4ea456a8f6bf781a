/*
 * Caches a row's two containers and the position last bound.
 */
package com.belvodex.menu.ui.adapters;

import android.view.ViewGroup;

public final class ExpandableItemHolder {
    public int position;
    public ViewGroup visibleContainer;
    public ViewGroup hiddenContainer;
}
