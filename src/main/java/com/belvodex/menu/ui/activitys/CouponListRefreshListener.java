/*
 * On each refresh action, hands the activity's current coupon task to TaskUtils.cancelTask, then
 * stores and starts a new CouponListTask for the activity's restaurant id, so the field always
 * holds the latest task.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.ActionListener;

final class CouponListRefreshListener implements ActionListener {

    final CouponListActivity activity;

    CouponListRefreshListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        TaskUtils.cancelTask(activity.couponLoadTask);
        activity.couponLoadTask = new CouponListTask(activity);
        activity.couponLoadTask.execute(new String[] { activity.restaurant.getId() });
    }

}
