/*
 * Builds one swipeable share row for each text that LoadShareTextsTask loaded and appends it to
 * the activity's shareLayout. The task runs it through shareLayout.post, and each row gets a
 * ShareItemSwipeListener that can later move it to the top.
 */
package com.belvodex.menu.ui.activitys;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;

import java.util.List;

final class AddShareItemsRunnable implements Runnable {
    final LoadShareTextsTask task;

    /**
     * Raw list; each element is cast to CharSequence, so it must hold text values.
     */
    final List texts;

    AddShareItemsRunnable(LoadShareTextsTask task, List list) {
        this.task = task;
        this.texts = list;
    }

    @Override
    public final void run() {
        int j = this.texts.size();
        for (int i = 0; i < j; i++) {
            SlidingItemDishLayout sidle = (SlidingItemDishLayout) LayoutInflater.from(task.activity.getBaseContext()).inflate(R.layout.edit_share_item, null);
            TextView tv = (TextView) sidle.findViewById(R.id.edit_dish_share_text);
            tv.setText((CharSequence) this.texts.get(i));
            sidle.setShadowDrawable(R.drawable.fq_edit_dish_share_juchi_right);
            sidle.setInterceptCallback(task.activity.bottomLayout);
            // The scroll width is read from shareLayout's width at the moment this runs.
            sidle.setScrollWidth(task.activity.shareLayout.getWidth());
            sidle.setCallback(new ShareItemSwipeListener(this, sidle), i);
            task.activity.shareLayout.addView(sidle);
        }
    }
}
