/*
 * Opens the dish detail screen for the dish stored as the tapped comment view's tag, using the
 * adapter's context; createVisibleView sets that tag on every bind.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.ui.activitys.DishDetailActivity;

final class DishCommentClickListener implements View.OnClickListener {
    final DishChooserAdapter adapter;
    DishCommentClickListener(DishChooserAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        DishBean dish = (DishBean)view.getTag();
        DishDetailActivity.start(adapter.context2, dish,1);
    }
}
