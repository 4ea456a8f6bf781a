/*
 * Places the shake tip text by setting its top margin from the height of the list's first row
 * after any headers. It does nothing until that row exists, because the calculation needs a child
 * view that has been measured.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;

final class ShakeTextPositioner implements Runnable {
    final DishesChooserShakeActivity activity;

    ShakeTextPositioner(DishesChooserShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View view = activity.expandableList.getChildAt(
                activity.expandableList.getHeaderViewsCount());
        if (view != null) {
            TextView tipView = (TextView) activity.findViewById(
                    R.id.dish_shake_text);
            tipView.setCompoundDrawablePadding(20);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    tipView.getLayoutParams();
            // The margin is four row heights, so a 60px row puts the tip 240px down.
            params.topMargin = view.getHeight() * 4;
            tipView.setLayoutParams(params);
        }
    }
}
