/*
 * Sends dish queries to the server: the full dish list, suggestions, paged lists, a keyword
 * search, and dishes near a position. Each method builds form fields, posts them to a path under
 * AppConfig.appRootDir on the network client that the constructor takes from Application, and
 * returns the parser's bean. Most methods let request exceptions reach the caller.
 * setDishListEnabled discards its response and only prints failures. hasDish turns the outcome
 * into a boolean.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.DishRepository;
import com.belvodex.menu.parser.AllDishParser;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.parser.DishSuggestionParser;
import com.belvodex.menu.parser.PagingDishListParser;
import com.belvodex.menu.parser.RadarPagingDishParser;
import com.belvodex.menu.beans.AllDishResultBean;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.DishSuggestionResultBean;
import com.belvodex.menu.beans.PagingDishListBean;
import com.belvodex.menu.beans.RadarPagingDishListBean;
import com.belvodex.menu.common.AppConfig;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class DishRequest implements DishRepository {
	/**
	 * Shared network client, set once in the constructor and used by every method.
	 */
	private BaseHttpClient executor;

	public DishRequest() {
		this.executor = Application.getNetworkClient();
	}

	@Override
	public final AllDishResultBean getAllDishes(final String restaurantID, final String templete, boolean fullData) throws ResponseException, ServiceException, IOException {
		String url = AppConfig.appRootDir + "/dishes/fulldata";
		// Array size follows fullData. With true there are 3 fields and the third adds
		// ref=history. With false only restaurant and template are sent.
		BasicNameValuePair[] params = new BasicNameValuePair[fullData ? 3 : 2];
		params[0] = new BasicNameValuePair("restaurant", restaurantID);
		// The parameter spelled templete is sent under the form name template.
		params[1] = new BasicNameValuePair("template", templete);
		if (fullData) {
			params[2] = new BasicNameValuePair("ref", "history");
		}
		HttpPost httpPost = BaseHttpClient.createPost(url, params);
		return executor.request(httpPost, new AllDishParser());
	}

	@Override
	public final DishSuggestionResultBean getDishSuggestions(final String restaurantID, final String city, final String keyword) throws ResponseException, ServiceException, IOException {
		String requestUrl = AppConfig.appRootDir + "/dishes/suggesting";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID), new BasicNameValuePair("city", city),
				new BasicNameValuePair("keyword", keyword) };
		final HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
		return this.executor.request(httpPost, new DishSuggestionParser());
	}

	@Override
	public final PagingDishListBean getPagedDishes(final String restaurantID, final String city, final String classification, final String pageNo, final String pageSize, final String templete) throws ResponseException, ServiceException, IOException {
		String url = AppConfig.appRootDir + "/dishes/list";
		// Fixed order of six fields: restaurant, city, classification, page number, page size,
		// template. searchPagedDishes uses the same shape with keyword in place of classification.
		BasicNameValuePair[] params = new BasicNameValuePair[6];
		params[0] = new BasicNameValuePair("restaurant", restaurantID);
		params[1] = new BasicNameValuePair("city", city);
		params[2] = new BasicNameValuePair("classification", classification);
		params[3] = new BasicNameValuePair("pageno", pageNo);
		params[4] = new BasicNameValuePair("pagesize", pageSize);
		params[5] = new BasicNameValuePair("template", templete);
		HttpPost httpPost = BaseHttpClient.createPost(url, params);
		return this.executor.request(httpPost, new PagingDishListParser());
	}

	@Override
	public final RadarPagingDishListBean getRadarDishes(final String curLat, final String curLng, final String pageNo, final String pageSize) throws ResponseException, ServiceException, IOException {
		String url = AppConfig.appRootDir + "/dishes/surrounding";
		BasicNameValuePair[] params = new BasicNameValuePair[4];
		params[0] = new BasicNameValuePair("curlat", curLat);
		params[1] = new BasicNameValuePair("curlng", curLng);
		params[2] = new BasicNameValuePair("pageno", pageNo);
		params[3] = new BasicNameValuePair("pagesize", pageSize);
		HttpPost httpPost = BaseHttpClient.createPost(url, params);
		return this.executor.request(httpPost, new RadarPagingDishParser());
	}

	/**
	 * Posts to /recommend/randomdish with a null parser, so whatever comes back is ignored. With
	 * fullData the body carries ref=history. Otherwise a bare HttpPost with no form body is sent.
	 */
	@Override
	public final void setDishListEnabled(boolean fullData) {
		String url =  AppConfig.appRootDir + "/recommend/randomdish";
		// Declared as Object but both branches assign an HttpPost, so the cast before the request
		// always succeeds.
		Object httpPost;
		if (fullData) {
			BasicNameValuePair[] params = new BasicNameValuePair[1];
			params[0] = new BasicNameValuePair("ref", "history");
			httpPost = BaseHttpClient.createPost(url, params);
		} else {
			httpPost = new HttpPost(url);
		}
		// Failures are printed and not rethrown, so callers cannot tell whether the call reached
		// the server.
		try {
			executor.request((HttpPost) httpPost, null);
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final PagingDishListBean searchPagedDishes(final String restaurantID, final String city, final String keyword, final String pageNo, final String pageSize, final String templete) throws ResponseException, ServiceException, IOException {
		String url = AppConfig.appRootDir + "/dishes/search";
		BasicNameValuePair[] params = new BasicNameValuePair[6];
		params[0] = new BasicNameValuePair("restaurant", restaurantID);
		params[1] = new BasicNameValuePair("city", city);
		params[2] = new BasicNameValuePair("keyword", keyword);
		params[3] = new BasicNameValuePair("pageno", pageNo);
		params[4] = new BasicNameValuePair("pagesize", pageSize);
		params[5] = new BasicNameValuePair("template", templete);
		HttpPost httpPost = BaseHttpClient.createPost(url, params);
		return this.executor.request(httpPost, new PagingDishListParser());
	}

	/**
	 * Reports an error correction (type plus content) for a restaurant. Returns true only when the
	 * server's status is 0.
	 */
	@Override
	public final boolean hasDish(final String restaurantID, final String errorName, final String errorDish) {
		try {
			String requestUrl = AppConfig.appRootDir + "/dishes/errorcorrect";
			final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID), new BasicNameValuePair("errortype", errorName),
					new BasicNameValuePair("content", errorDish) };
			final HttpPost httpPost = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
			final BaseRequestResultBean resultBean = executor.request(httpPost, new BaseRequestResultParser());
			// If the request returned null, this throws NullPointerException. That, like any
			// request exception, is caught below and gives false.
			if (resultBean.getStatus() == 0) {
				return true;
			}
			return false;
		} catch (final Exception ex) {
			return false;
		}
	}
}
