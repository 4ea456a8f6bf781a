package com.dortefen.appcommons.net.http;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.appcommons.json.JsonParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 
 * @discription 数据缓存接口，处理缓存相关逻辑
 */
public abstract class ResponseHandler {

	/**
	 * This method is called when data need to be cached
	 * 
	 * @param result
	 *            返回的字符串
	 * @param cacheKey
	 *            缓存key
	 */
	public void onResponse(HttpResponse httpResponse, String result, String cacheKey) {

	}

	/**
	 * Called for a 304. A null result becomes the request's result.
	 */
	public BaseType parseResponse(JsonParser<? extends BaseType> parser, String cacheKey) {
		return null;
	}

	/**
	 * A null key is passed on unchanged to the other methods.
	 */
	public String getCacheKey(HttpRequestBase requestBase) {
		return null;
	}
}
