/*
 * Response handler that pairs requests with cached bodies through the HttpCache singleton, which
 * the constructor creates so the saved file is loaded early. getCacheKey builds a key from the
 * request and, when a stored entry has a tag, sends that tag as If-None-Match. onResponse stores
 * the body under the key whenever the response carries a cachetag header. parseResponse parses the
 * stored body for a key, unless the key has been added to notModifiedUrls.
 */
package com.belvodex.menu.network;

import org.apache.http.entity.mime.MultipartEntity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.http.EntityReader;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.ResponseHandler;
import com.dortefen.appcommons.json.JsonParser;
import com.dortefen.appcommons.json.JsonParsers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 统一的http优化
 */
public final class CacheRequestListener extends ResponseHandler {

	private static String TAG = "CacheHttpRequestLinstener";

	/**
	 * 不使用缓存的url
	 */
	private List<String> notModifiedUrls = new ArrayList<String>();

	private Context context;

	public CacheRequestListener(Context context) {

		this.context = context;
		HttpCache.getInstance(context);
	}

	/**
	 * GET uses the full URI. POST uses the URI text followed directly by the body read as UTF-8,
	 * or the URI alone when there is no entity. A multipart entity and any other request type
	 * give null, meaning not cached.
	 */
	public static String buildCacheKey(HttpRequestBase httpRequest) {
		String cacheurl = null;
		try {
			// 判断请求类型
			if (httpRequest instanceof HttpGet) {
				HttpGet httpget = (HttpGet) httpRequest;
				cacheurl = httpget.getURI().toString();
			} else if (httpRequest instanceof HttpPost) {
				HttpPost httppost = (HttpPost) httpRequest;
				HttpEntity entity = httppost.getEntity();
				if (entity instanceof MultipartEntity) {
					return null;
				}

				cacheurl = httppost.getURI().toString();
				if (entity == null) {
					return cacheurl;
				} else {
					cacheurl = cacheurl + EntityReader.readString(entity, "UTF-8");
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG, "HttpRequestLinstener buildurl", e);
		}
		return cacheurl;
	}

	@Override
	public BaseType parseResponse(final JsonParser<? extends BaseType> parser, String key) {
		// An empty key, a missing entry or a listed key gives null. A stored body that fails to
		// parse is logged and also gives null.
		if (!TextUtils.isEmpty(key)) {
			CacheEntry cacheEntry = (CacheEntry) HttpCache.getInstance(context).get(key);
			if (cacheEntry != null) {
				try {
					String bodyResponse = null;
					if (notModifiedUrls.size() > 0 && notModifiedUrls.contains(key)) {
						bodyResponse = null;
					} else {
						bodyResponse = cacheEntry.getBody();
						Log.d(TAG, "http 304 cache = " + bodyResponse);
						return JsonParsers.parseOrThrow(parser, bodyResponse);
					}
				} catch (ResponseException e) {
					Log.e(TAG, "onHttpResponse304 error ", e);
				}
			}
		}
		return null;
	}

	@Override
	public String getCacheKey(HttpRequestBase httpRequest) {
		String cacheurl = null;
		try {
			cacheurl = CacheRequestListener.buildCacheKey(httpRequest);
			// The tag header is added only when an entry with a non-empty tag exists, so the first
			// request for a key goes out without it.
			if (!TextUtils.isEmpty(cacheurl)) {
				String etag = "";
				CacheEntry cacheEntry = (CacheEntry) HttpCache.getInstance(context).get(cacheurl);
				if (cacheEntry != null && !TextUtils.isEmpty(cacheEntry.getEtag())) {
					etag = cacheEntry.getEtag();
					httpRequest.addHeader("If-None-Match", etag);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "HttpRequestLinstener beforeRequest", e);
		}
		return cacheurl;
	}

	public void addNotModifiedUrl(String url) {
		if (!notModifiedUrls.contains(url)) {
			notModifiedUrls.add(url);
		}
	}

	@Override
	public void onResponse(HttpResponse httpResponse, String responseBody, String cacheKey) {
		// Only the first cachetag header is used. A response without one, or with no key, leaves
		// the cache unchanged, and a new entry replaces any old one for the key.
		Header etagHeader[] = httpResponse.getHeaders("cachetag");
		if (etagHeader.length > 0 && !TextUtils.isEmpty(cacheKey)) {
			String etag = etagHeader[0].getValue();
			CacheEntry cacheEntry = new CacheEntry();
			cacheEntry.setEtag(etag);
			cacheEntry.setBody(responseBody);
			HttpCache.getInstance(context).put(cacheKey, cacheEntry);
		}
	}

}
