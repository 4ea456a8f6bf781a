package com.belvodex.menu.api;

import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.CouponListBean;

/**
 * Coupon listing per user and coupon exchange at a given restaurant.
 */
public interface CouponRepository {
    CouponListBean getCouponList(String userId);
    BaseRequestResultBean exchangeCoupon(String userId, String restaurantId, String couponId);
}
