/*
 * Collapses the expanded dish row once a touch drags vertically past the system touch slop.
 * activity.scale remembers where the press began. The listener resets selectedIndex to -1 in both
 * the activity and its adapter.
 */
package com.belvodex.menu.ui.activitys;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class OrderTouchListener implements View.OnTouchListener {

    final PreOrderDetailActivity activity;
    OrderTouchListener(PreOrderDetailActivity activity) {
        
        this.activity = activity;
        
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each move is measured from this press position. For example, with a press at 100 and
            // a slop of 16, a move to 120 is 20 away and collapses the row, while a move to 110
            // does not.
            activity.scale = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getY() - activity.scale) > ViewConfiguration.get(activity.getApplicationContext()).getScaledTouchSlop() && activity.selectedIndex != -1) {
                activity.collapseItem(activity.selectedIndex);
                activity.selectedIndex = -1;

                activity.adapter.setSelectedPosition(activity.selectedIndex);
            }
        }
        // Returning false passes the event on to the list, so scrolling and item clicks still
        // work.
        return false;
    }
}
