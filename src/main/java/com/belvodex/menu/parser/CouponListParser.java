/*
 * Parses a coupon list response into a CouponListBean holding status, a status message and coupons
 * in server order. Each coupon's two button flags are turned from strings into booleans.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.CouponListBean;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券解析类
 */
public final class CouponListParser extends AbstractJsonParser<CouponListBean> {
	
	@Override
	public final CouponListBean parse(String str) throws JSONException {
		CouponListBean bean = null;

		// Null or empty input returns null rather than an empty bean.
		if (!TextUtils.isEmpty(str)) {
			bean = new CouponListBean();
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.has("status"))
				bean.setStatus(jsonObject.getInt("status"));
			if (jsonObject.has("statusmsg"))
				bean.setStatusmsg(jsonObject.getString("statusmsg"));
			// If "list" is absent, the coupon list is never set. If it is present but empty, an
			// empty list is set.
			if (jsonObject.has("list")) {
				JSONArray array = jsonObject.getJSONArray("list");
				List<CouponListBean.Coupon>__coupons = new ArrayList<CouponListBean.Coupon>();
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject conn = array.getJSONObject(i);
						CouponListBean.Coupon __coupon = new CouponListBean.Coupon();
						if (conn.has("couponid")) {
							__coupon.setCouponid(conn.getString("couponid"));
                        }
                        if (conn.has("thumbnail")) {
                            __coupon.setThumbnail(conn.getString("thumbnail"));
                        }
                        if (conn.has("title")) {
                            __coupon.setTitle(conn.getString("title"));
                        }
                        if (conn.has("hits"))
                            __coupon.setHits(conn.getString("hits"));
                        if (conn.has("checkbtn")) {
                            // Only the text "1" gives true; getString also turns a numeric 1 into
                            // "1". Any other value, such as "0" or "true", gives false, and a
                            // missing key leaves the bean's default.
                            if ("1".equals(conn.getString("checkbtn"))) {
                                __coupon.setCheckbtn(true);
                            } else {
                                __coupon.setCheckbtn(false);
                            }
                        }
                        if (conn.has("sendbtn")) {
                            if ("1".equals(conn.getString("sendbtn"))) {
                                __coupon.setSendbtn(true);
                            } else {
                                __coupon.setSendbtn(false);
                            }
                        }
						// Coupons are appended in array order, including ones that lack some keys.
						__coupons.add(__coupon);
					}
				}
				bean.setCouponList(__coupons);
			}
		}
		return bean;
	}
}
