/*
 * Contract for running an HTTP request and parsing its response into a BaseType through a
 * JsonParser.
 */
package com.dortefen.appcommons.net.http;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.appcommons.json.JsonParser;

import org.apache.http.client.methods.HttpRequestBase;

public interface RequestExecutor {

	<T extends BaseType> T execute(HttpRequestBase request, JsonParser<T> parser);
}
