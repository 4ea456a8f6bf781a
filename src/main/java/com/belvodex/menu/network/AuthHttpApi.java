/*
 * HTTP client wrapper whose requests carry login and device headers. The constructor collects the
 * product id, version, model, device id, IMEI and APN name, and any of the last three lookups that
 * throws falls back to an empty string. It then registers an AuthHeaderInterceptor on the given
 * client, so requests sent by that client get the headers. execute refuses to run without a
 * connection. It either parses the response with the given parser or, with no parser, fetches the
 * response as text and returns null.
 */
package com.belvodex.menu.network;

import android.content.Context;
import android.os.Build;

import com.belvodex.menu.R;
import com.dortefen.android.lib.util.commons.AppEnvironment;
import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.commons.NetworkException;
import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.dortefen.android.lib.util.http.NetworkUtils;
import com.dortefen.appcommons.net.http.BaseHttpClient;
import com.dortefen.appcommons.json.JsonParser;

import java.net.URLEncoder;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 需要登录鉴权的HttpApi。请求头中会带有登录信息
 * 
 */
public final class AuthHttpApi extends BaseHttpClient {

	public static String TAG = "HttpApiWithAuth";

	/**
	 * The interceptor
	 */
	public HttpRequestInterceptor interceptor;

	private Context context;

	String productId;

	String versionName;

	String model;

	String deviceId;

	String imei;

	String apnName;

	public AuthHttpApi(DefaultHttpClient httpClient, Context context) {
		super(httpClient, context);
		// The interceptor reads these fields only while processing a request, not when it is
		// created.
		interceptor = new AuthHeaderInterceptor(this);
		this.context = context;
		productId = context.getResources().getString(R.string.dumpcatcher_product_id);
		versionName = AppEnvironment.versionName;
		model = Build.MODEL;
		try {
			deviceId = DeviceInfo.getDeviceId(this.context);
		} catch (Exception e) {
			deviceId = "";
		}
		try {
			imei = DeviceInfo.getImei(this.context);
		} catch (Exception e) {
			imei = "";
		}
		try {
			// The APN name is cleaned, URL-encoded as UTF-8 for use as a header value, and cleaned
			// again.
			apnName = StringUtils.clean(URLEncoder.encode(StringUtils.clean(NetworkUtils.getApnName(this.context)), "utf-8"));
		} catch (Exception e) {
			apnName = "";
		}
		httpClient.addRequestInterceptor(interceptor);
	}

	@Override
	public <T extends BaseType> T execute(HttpRequestBase requestBase, JsonParser<T> parser) {
		if (!HttpExecutor.isConnected()) {
			throw new NetworkException("没有网络");
		}

		T response = null;

		if (parser == null) {
			String res = executeAsString(requestBase);
		} else {
			// Failures leave unchanged, as from the client's other calls.
			try {
				response = request(requestBase, parser);
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
		}

		return response;
	}
}
