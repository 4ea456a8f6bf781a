/*
 * Sends coupon requests to the server. Each method builds a form POST under AppConfig.appRootDir
 * and runs it on the network client that the constructor takes from Application. A parser turns
 * the response into a bean, and any request exception goes up to the caller.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.CouponRepository;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.parser.CouponListParser;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.common.AppConfig;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class CouponRequest implements CouponRepository {
	/**
	 * Network client set once in the constructor. Both methods send through this same instance.
	 */
	private BaseHttpClient executor;

	public CouponRequest() {
		this.executor = Application.getNetworkClient();
	}

	/**
	 * Sends the restaurant, coupon and mobile number as three form fields. The server's status
	 * comes back in the result bean and is not checked here.
	 */
	@Override
	public final BaseRequestResultBean exchangeCoupon(final String restaurantID, final String couponID, final String mobile) throws ResponseException, ServiceException, IOException {
		String requestUrl = AppConfig.appRootDir + "/coupon/smssend";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID), new BasicNameValuePair("couponid", couponID),
				new BasicNameValuePair("mobile", mobile) };
		HttpPost request = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
		BaseRequestResultBean resultBean = (BaseRequestResultBean) executor.request(request, new BaseRequestResultParser());
		return resultBean;
	}

	/**
	 * Asks for the coupons of one restaurant, which is the only parameter sent.
	 */
	@Override
	public final CouponListBean getCouponList(final String restaurantID) throws ResponseException, ServiceException, IOException {
		String requestUrl = AppConfig.appRootDir + "/coupon/list";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID) };
		HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
		CouponListBean listBean = (CouponListBean) executor.request(httpPost, new CouponListParser());
		return listBean;
	}
}
