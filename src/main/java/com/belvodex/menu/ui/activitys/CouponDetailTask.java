/*
 * Loads the restaurant named by the activity's notify message in the background and decides how
 * its coupons are shown. When the coupon intro counts more than one coupon, it opens
 * CouponListActivity and finishes. Otherwise it builds a single Coupon from the intro and calls
 * loadDetail on the same screen. A missing intro shows no-data, and a failed load shows the
 * default error.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class CouponDetailTask extends BaseAsyncTask<Void, Void, RestaurantBean> {
    final CouponDetailActivity activity;

    CouponDetailTask(CouponDetailActivity activity) {
        this.activity = activity;
    }

    private RestaurantBean fetchRestaurant() {
        RestaurantBean result = null;
        try {
            // Any exception is printed and turned into null, which onPostExecute shows as the
            // default error with retry.
            result = ServiceLocator.getCacheService().getRestaurant(activity.notifyMessage.getRestaurantid(), activity.notifyMessage.getCityid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected final RestaurantBean doInBackground(Void... params) {
        return fetchRestaurant();
    }

    @Override
    protected final void onPreExecute() {
        activity.loadingView.showLoadingRes(R.string.public_loading_msg_default);
    }

    @Override
    protected final void onPostExecute(RestaurantBean result) {
        if (result != null) {
            // restaurantId is stored before the branch, so it is set on the list path, the detail
            // path and the no-data path alike.
            activity.restaurantId = result.getId();
            RestaurantBean.CouponIntro couponIntro = result.getCouponIntro();
            if (couponIntro != null) {
                // For example, num 3 opens the list screen and finishes this one; num 1 or 0 stays
                // here and loads the detail.
                if (couponIntro.getNum() > 1) {
                    CouponListActivity.start(activity, result);

                    activity.finish();
                } else {
                    // Only the coupon id and the two button flags are copied from the intro; the
                    // other Coupon fields keep their defaults.
                    activity.coupon = new CouponListBean.Coupon();
                    activity.coupon.setCouponid(couponIntro.getCouponid());
                    activity.coupon.setCheckbtn(couponIntro.isCheckbtn());
                    activity.coupon.setSendbtn(couponIntro.isSendbtn());

                    activity.loadDetail();
                }
            } else {
                // A restaurant without a coupon intro shows the no-data message rather than the
                // retry error.
                activity.loadingView.showErrorRes(R.string.public_loading_no_data);
            }
        } else {
            activity.loadingView.showDefaultError(true);
        }
    }
}
