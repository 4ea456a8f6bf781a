/*
 * Adds device, app and user headers to each request sent by the client it is registered on, using
 * the values AuthHttpApi gathered at construction.
 */
package com.belvodex.menu.network;

import android.os.Build;

import com.belvodex.menu.Application;
import com.dortefen.android.lib.util.commons.AppEnvironment;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class AuthHeaderInterceptor implements HttpRequestInterceptor {

	final AuthHttpApi owner;

	AuthHeaderInterceptor(AuthHttpApi owner) {
		this.owner = owner;
	}

	@Override
	public final void process(HttpRequest request, HttpContext context) {
		request.addHeader("Accept-Encoding", "gzip,deflate");
		request.addHeader("imei", owner.imei);
		request.addHeader("productorid", owner.productId);
		request.addHeader("ua", owner.model);
		request.addHeader("platform", "android");
		request.addHeader("osversion", Build.VERSION.RELEASE);
		request.addHeader("version", owner.versionName);
		request.addHeader("channelid", AppEnvironment.channelId);
		request.addHeader("apn", owner.apnName);
		request.addHeader("m", owner.deviceId);
		// The user and city headers are read again for each request, so they follow the current
		// login and location. Application must have a current user and location info, or these
		// calls fail.
		request.addHeader("user", Application.getCurrentUser().getUserid());
		request.addHeader("city", Application.getAppServices().getLocationInfo().getCityId());
	}

}
