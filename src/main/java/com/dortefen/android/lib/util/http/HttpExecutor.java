/*
 * Runs Apache HttpClient requests with at most one retry, routes them through a WAP proxy chosen
 * from the current APN, and caches connectivity. updateApn sets static state that applyProxy reads
 * before every attempt. executeWithRetry applies the proxy, sends the request, decides whether to
 * resend, and then either returns the response or throws the IOException. refreshConnected stores
 * the active network's state for later isConnected calls.
 */
package com.dortefen.android.lib.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpParams;

/**
 * 执行 HTTP 请求 提供重试机制。 代理检测等功能。
 * 
 */
public final class HttpExecutor {
	private static int TYPE_PROXY = 0;
	private static String apnName = null;
	private static boolean connected = false;

	public HttpExecutor() {
	}

	public static int getProxyType() {
		return TYPE_PROXY;
	}

	public static void updateApn(String apn) {
		apnName = apn;
		if (apn == null || apn.length() == 0) {
			TYPE_PROXY = 0;
		} else {
			// Matching ignores case, so "CMWAP" gives 1. An unknown name gives 0, the same as an
			// empty one, while apnName still keeps the raw name.
			apn = apn.toLowerCase();
			int type = 0;
			if ("cmwap".equals(apn)) {
				type = 1;
			} else if ("uniwap".equals(apn)) {
				type = 3;
			} else if ("ctwap".equals(apn)) {
				type = 5;
			} else if ("3gwap".equals(apn)) {
				type = 7;
			}
			if (TYPE_PROXY != type) {
				TYPE_PROXY = type;
			}
		}
	}

	public static void applyProxy(HttpRequestBase httpReq) {
		switch (TYPE_PROXY) {
		case 1:
		case 3:
		case 5:
		case 7:
			String s = "apn------------" + TYPE_PROXY;
			String s1 = android.net.Proxy.getDefaultHost();
			int i = android.net.Proxy.getDefaultPort();
			// The WAP codes use the system default proxy only when both host and port are known;
			// otherwise any proxy already set on the request stays in place.
			if (!TextUtils.isEmpty(s1) && i != -1) {
				HttpHost httphost = new HttpHost(s1, i);
				httpReq.getParams().setParameter("http.route.default-proxy", httphost);
				return;
			}
			break;
		default:
			httpReq.getParams().removeParameter("http.route.default-proxy");
			break;
		}
	}
	
	public static Object[] execute(HttpClient httpClient, HttpRequestBase httpReq) throws IOException {
		return executeWithRetry(httpClient, httpReq);
	}

	public static String getApnName() {
		return apnName;
	}

	/**
	 * 执行 API 请求，同时检测是否需要重试，是否需要使用代理。
	 * 
	 * @return ret[0] 是 HttpResponse，ret[1] 是 String
	 */
	public static Object[] executeWithRetry(HttpClient httpClient,
			HttpRequestBase httpReq) throws IOException {
		HttpParams httpParams = httpReq.getParams();
		// Requests are resent only when they set "com.dortefen.has-retry" to true.
		boolean has_retry = httpParams.getBooleanParameter("com.dortefen.has-retry", false);
		// count is the attempt number. Resending is considered only while it is below 2, so a
		// request is sent at most twice.
		int count = 1;
		HttpResponse httpresponse = null;
		Exception exception;
		while (true) {
			Exception lastException;
			try {
				applyProxy(httpReq);
				httpClient.getConnectionManager().closeExpiredConnections();
				httpresponse = httpClient.execute(httpReq);
				lastException = null;
			} catch (Exception e) {
				lastException = e;
			}
			boolean b;
			if (count < 2) {
				b = true;
				try {
					if (lastException instanceof NullPointerException) {
						b = true;
					} else if (lastException instanceof NoHttpResponseException) {
						b = true;
					} else if (lastException instanceof ConnectTimeoutException) {
						b = true;
					} else if (lastException instanceof SocketException) {
						b = true;
					} else if (lastException == null) {
						// A send that succeeded is still resent when Content-Type contains
						// vnd.wap.wml after its first character, or when the status is 307 or 502.
						HttpEntity entity = httpresponse.getEntity();
						Header contentType = entity.getContentType();
						String s;
						if (contentType != null && (s = contentType.getValue()) != null
								&& s.indexOf("vnd.wap.wml") > 0) {
							b = true;
						} else {
							switch (httpresponse.getStatusLine().getStatusCode()) {
							case 307:
							case 502:
								b = true;
								break;
							default:
								b = false;
								break;
							}
						}
					} else {
						b = false;
					}
					exception = lastException;
				} catch (NullPointerException nullpointerexception) {
					exception = nullpointerexception;
				}
			} else {
				b = false;
				exception = lastException;
			}
			String s1 = "url=" + String.valueOf(httpReq.getURI()) + ";count=" + count
					+ "; exception=" + exception;
			// Without the has-retry flag, the first outcome is final whatever b says.
			if (!has_retry || !b) {
				break;
			}
			if (httpresponse != null && httpresponse.getEntity() != null) {
				try {
					// Draining the unused entity frees its pooled connection before the resend.
					httpresponse.getEntity().consumeContent();
				} catch (Exception e) {
				}
			}
			try {
				Thread.sleep(200L);
			} catch (InterruptedException interruptedexception) {
			}
			count++;
		}
		// Only an IOException propagates, after the request is aborted; any other failure returns
		// the array with the response as it was, which may be null.
		if (exception instanceof IOException) {
			httpReq.abort();
			throw (IOException) exception;
		}
		// The second slot is always null here.
		return new Object[] { httpresponse, null };
	}

	public static boolean isConnected() {
		return connected;
	}

	/**
	 * 刷新并返回当前的网络连接状态
	 * 
	 * @param context
	 */
	public static boolean refreshConnected(Context context) {
		// connected keeps its last value until the next refresh and starts false, so isConnected
		// reports false until this has run.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null) {
			String s = "Network Type  = " + networkinfo.getTypeName();
			String s1 = "Network State = " + networkinfo.getState();
			if (networkinfo.isConnected()) {
				connected = true;
			} else {
				connected = false;
			}
		} else {
			connected = false;
		}
		return connected;
	}
}
