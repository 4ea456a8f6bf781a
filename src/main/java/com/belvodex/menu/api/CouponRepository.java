/*
 * Declares the coupon calls: listing a user's coupons and exchanging one coupon at a restaurant.
 * Each returns a result bean and declares ResponseException, ServiceException and IOException, so
 * callers must handle network and response failures.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.CouponListBean;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

public interface CouponRepository {
    CouponListBean getCouponList(String userId) throws ResponseException, ServiceException, IOException;
    BaseRequestResultBean exchangeCoupon(String userId, String restaurantId, String couponId) throws ResponseException, ServiceException, IOException;
}
