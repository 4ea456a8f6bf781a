/*
 * Holder for a list item's position, view and view type, with package-private fields and no
 * behaviour.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

public final class ItemTag {
    int position;
    View itemView;
    int viewType;
}
