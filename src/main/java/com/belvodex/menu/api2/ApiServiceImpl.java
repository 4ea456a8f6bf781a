/*
 * Wraps the app's update, home-screen, configuration, messaging and setting endpoints as blocking
 * HTTP calls through the shared network client taken from Application. Each method builds a URL
 * under AppConfig.appRootDir and wraps its inputs as name-value pairs. It then hands the request
 * and a parser to BaseHttpClient.request, which returns the parsed bean. All methods but
 * getDishTemplate catch their exceptions and fall back to a fixed value such as null, false or
 * true, so callers cannot tell a failed call from an empty answer. getOperationMessage links an
 * HTTP cache to a per-city version preference: a network fetch records the app version, and a
 * later cached read trusts the cache only while that record is present and passes the version
 * check.
 */
package com.belvodex.menu.api2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.AppConfigService;
import com.belvodex.menu.parser.ApkUpdateParser;
import com.belvodex.menu.parser.DishTemplateParser;
import com.belvodex.menu.parser.JsonStringParser;
import com.belvodex.menu.parser.MessageNotifyParser;
import com.belvodex.menu.parser.OperationMessageParser;
import com.belvodex.menu.parser.OptionsListParser;
import com.belvodex.menu.parser.ServiceSettingParser;
import com.belvodex.menu.parser.TrueResultParser;
import com.belvodex.menu.beans.ApkUpdateBean;
import com.belvodex.menu.beans.DishTemplateResultBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.beans.OperationMessage;
import com.belvodex.menu.beans.ParseResult;
import com.belvodex.menu.beans.ServiceSetting;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.beans.WifiInfoBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.VersionUtils;
import com.belvodex.menu.network.CacheEntry;
import com.belvodex.menu.network.CacheRequestListener;
import com.belvodex.menu.network.HttpCache;
import com.dortefen.android.lib.util.commons.AppEnvironment;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.BaseHttpClient;
import com.dortefen.appcommons.net.http.ResponseHandler;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class ApiServiceImpl implements AppConfigService {
	/**
	 * One client per instance, taken when the object is built; every method in this class creates
	 * and sends its requests through it.
	 */
	private BaseHttpClient httpClient = Application.getNetworkClient();

	/**
	 * Maps null or empty input to "" and trims anything else, so a null argument never becomes the
	 * text "null" in a URL or parameter; for example " 2.1 " becomes "2.1".
	 */
	private static String trimOrEmpty(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return str.trim();
	}

	@Override
	public final ApkUpdateBean checkApkUpdate(String productid,
			String verionNeedUpdate, String data) {
		ApkUpdateBean parseApkUpdate = null;
		try {
			// Device parameters: manufacturer and model joined by '#', the OS release string and
			// the SDK level string, each trimmed.
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("ua", trimOrEmpty(Build.MANUFACTURER
							+ "#" + Build.MODEL)),
					new BasicNameValuePair("ver",
							trimOrEmpty(Build.VERSION.RELEASE)),
					new BasicNameValuePair("sdkver",
							trimOrEmpty(Build.VERSION.SDK)) };

			// Builds a GET path of the form root/productor/{productid}/{version}/{data}; an empty
			// argument leaves an empty segment, so productid "a", version "" and data "x" give
			// /productor/a//x.
			HttpGet get = httpClient.createGet(AppConfig.appRootDir
					+ "/productor/" + trimOrEmpty(productid) + "/"
					+ trimOrEmpty(verionNeedUpdate) + "/"
					+ trimOrEmpty(data), paramters);
			// If any of the three caught exceptions is raised, parseApkUpdate keeps its initial
			// null and the method returns null.
			parseApkUpdate= httpClient.request(get, new ApkUpdateParser());
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return parseApkUpdate;
	}

	/**
	 * Returns the home-screen buttons for the current city, either from the HTTP cache
	 * (isQueryCache true) or from the network (false). The cached branch never sends a request:
	 * when the cache is unusable it builds a fixed default list instead. An exception that escapes
	 * either branch makes the method return null.
	 */
	@Override
	public final OperationMessage getOperationMessage(Context mContext,
			boolean isQueryCache) {
		OperationMessage message = null;
		// The city id is both the request parameter and the suffix of the preference key
		// "home_btns"+cityID, so cache validity is tracked separately for each city.
		String cityID = Application.getAppServices().getLocationInfo()
				.getCityId();

		List<PushMessage> listBtnsInfo = new ArrayList<PushMessage>();
		try {
			String requestUrl = AppConfig.appRootDir + "/activity/operation";

			BasicNameValuePair[] paramters = { new BasicNameValuePair("city",
					cityID) };

			HttpPost request = httpClient.createPost(requestUrl, paramters);
			// The cache key is derived from the POST request itself, so the read branch and the
			// network branch use the same key for the same city.
			String url = CacheRequestListener.buildCacheKey(request);

			if (isQueryCache) {
				CacheEntry entry = (CacheEntry) HttpCache.getInstance(mContext).get(url);

				// 缓存为空、未记录版本或版本检查不通过时，清除缓存并使用默认按钮
				boolean isValidCache = true;
				// The cache is used only when the body is non-empty, a version was saved for this
				// city, and the app is not newer than that version. Every other case removes both the entry and
				// the version key.
				if (entry != null && !TextUtils.isEmpty(entry.getBody())) {
					String savedVersion = PreferenceUtil.getString(mContext,
							"home_btns" + cityID);
					if (TextUtils.isEmpty(savedVersion)
							|| VersionUtils.isNewVersion(savedVersion,
									AppEnvironment.versionName)) {
						// 删除缓存
						HttpCache.getInstance(mContext).remove(url);

						// Removing the version key along with the entry means later cached reads
						// also fall back to defaults until a network fetch stores a new version.
						PreferenceUtil.remove(mContext, "home_btns" + cityID);
						isValidCache = false;
					}
				} else {
					isValidCache = false;
				}
				if (isValidCache) {
					// entry is non-null here, because isValidCache stays true only on the path
					// that checked entry and its body.
					String strJSon = entry.getBody();
					OperationMessageParser parser = new OperationMessageParser();
					message = parser.parseOperationMessage(strJSon);
				} else {
					// Fallback message with status "0" and a fixed list whose button types depend
					// on whether the city id is "1": for city "1" the order is 11, 14, 21, 13; for
					// any other city it is 14, 12, 22, 13.
					message = new OperationMessage();

					// The empty catch means an error while building the defaults still returns the
					// message, which may then have no activity list.
					try {

						message.setStatus("0");
						if (cityID.equals("1")) {
							PushMessage entity = new PushMessage();
							entity.setIcon("");
							entity.setIcon_title("美食雷达");
							entity.setIcon_content("为您寻找附近美食");
							entity.setMessagetype(11);
							listBtnsInfo.add(entity);
						}
						{
							PushMessage entity = new PushMessage();
							entity.setIcon("");
							entity.setIcon_title("美食探测器");
							entity.setIcon_content("美食探测器");
							entity.setMessagetype(14);
							listBtnsInfo.add(entity);
						}
						// 城市菜单
						if (cityID.equals("1")) {
							PushMessage entity = new PushMessage();
							entity.setIcon("");
							entity.setIcon_title("看菜单");
							entity.setIcon_content("为您展现全城菜单");
							entity.setMessagetype(21);
							listBtnsInfo.add(entity);
						} else {
							// 搜餐厅
							{
								PushMessage entity = new PushMessage();
								entity.setIcon("");
								entity.setIcon_title("搜索餐馆");
								entity.setIcon_content("搜索想去的餐馆");
								entity.setMessagetype(12);
								listBtnsInfo.add(entity);
							}

							// 城市菜单
							{
								PushMessage entity = new PushMessage();
								entity.setIcon("");
								entity.setIcon_title("看菜单");
								entity.setIcon_content("为您展现全城菜单");
								entity.setMessagetype(22);
								listBtnsInfo.add(entity);
							}
						}

						// 食记生成器
						{
							PushMessage entity = new PushMessage();
							entity.setIcon("");
							entity.setIcon_title("食记生成器");
							entity.setIcon_content("食记生成器");
							entity.setMessagetype(13);
							listBtnsInfo.add(entity);
						}

						// The list is attached only after every entry has been added.
						message.setActivitylist(listBtnsInfo);
					} catch (Exception e) {
					}

				}
			} else {
				// Network branch: if the client's response handler is a CacheRequestListener, it
				// is given the cache key before the request is sent.
				ResponseHandler handler = this.httpClient
						.getResponseHandler();
				if (handler instanceof CacheRequestListener) {
					((CacheRequestListener) handler).addNotModifiedUrl(url);
				}
				message = httpClient.request(request,
						new OperationMessageParser());
				try {
					// The app version is stored under the per-city key only when parsing produced
					// a message; the cached branch later requires this record before it trusts the
					// cache.
					if (message != null) {
						PreferenceUtil
								.putString(mContext,
										"home_btns"
												+ cityID,
										AppEnvironment.versionName);
					}
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
			message = null;
		}
		return message;
	}

	/**
	 * Posts with no parameters and returns the parsed string only when the result's status is 0;
	 * any other status, a null result or an exception gives null.
	 */
	@Override
	public final String getBaseUrl() {
		String baseUrl = null;
		try {
			String requestUrl = AppConfig.appRootDir
					+ "/recommend/recommendoptions";
			BasicNameValuePair[] paramters = {};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			ParseResult<String> parseResult = httpClient.request(post,
					new OptionsListParser());
			if (parseResult != null && parseResult.getStatus() == 0) {
				baseUrl = (String) parseResult.getResult();
			}
		} catch (Exception e) {
		}
		return baseUrl;
	}

	/**
	 * Sends the argument under the key latesttime to the supported-city endpoint and returns the
	 * string from JsonStringParser whatever its status; null on a null result or an exception.
	 */
	@Override
	public final String getConfigValue(String baseUrl) {
		String supportCity = null;
		try {
			String requestUrl = AppConfig.appRootDir + "/city/supportcity";
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("latesttime", baseUrl),
			};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			ParseResult<String> parseResult = httpClient.request(post,
					new JsonStringParser());
			if (null != parseResult) {
				supportCity = (String) parseResult.getResult();
			}
		} catch (Exception e) {
		}
		return supportCity;

	}

	/**
	 * type and id go as decimal strings, e.g. 3 and 42 become "3" and "42"; null is passed as the
	 * parser, so nothing from the response is read here.
	 */
	@Override
	public final boolean isWithinLimit(int type, int dataId) {
		boolean result = true;
		try {
			String requestUrl = AppConfig.appRootDir + "/start/pushconnect";
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("type", String.valueOf(type)),
					new BasicNameValuePair("id", String.valueOf(dataId))
			};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			httpClient.request(post, null);
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * Gson serialises the whole list into the single wifilist parameter; the locAddress argument
	 * is sent under the key uploadtiming.
	 */
	@Override
	public final boolean uploadWifiInfo(List<WifiInfoBean> wifiInfolist,
			String lat, String lng, String restaurant, String locAddress) {

		try {
			String requestUrl = AppConfig.appRootDir + "/usercenter/wifi/upload";

			String strJSon = new Gson().toJson(wifiInfolist);
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("lat", lat),
					new BasicNameValuePair("lng", lng),
					new BasicNameValuePair("restaurant", restaurant),
					new BasicNameValuePair("wifilist", strJSon),
					new BasicNameValuePair("uploadtiming", locAddress)

			};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			httpClient.request(post, null);
		} catch (Exception e) {
		}
		return true;

	}

	/**
	 * Returns whatever MessageNotifyParser produces for this user, or null if the request throws.
	 */
	@Override
	public final MessageNotifiyBean getNotifyMessage(String userId) {
		MessageNotifiyBean result = null;
		try {
			String requestUrl = AppConfig.appRootDir + "/message/polling";
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("userid", userId)
			};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			result = httpClient.request(post, new MessageNotifyParser());
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * Sends the current user's ids and the location's parent city id, latitude and longitude.
	 * Returns true only for a parse status of 0. A null user, location or parse result throws
	 * inside the try and is reported as false, as is any request failure.
	 */
	@Override
	public final boolean isServiceEnabled() {
		try {
			User user = Application.getCurrentUser();
			LocationInfo local = Application.getAppServices()
					.getLocationInfo();
			String requestUrl = AppConfig.appRootDir + "/message/init";
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("userid", user.getUserid()),
					new BasicNameValuePair("city", local.getParentCityId()),
					new BasicNameValuePair("lat", local.getLatitude()),
					new BasicNameValuePair("lng", local.getLongitude()),
					new BasicNameValuePair("clientid", user.getGetuiid()) };
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			ParseResult<Boolean> parseResult = httpClient.request(post,
					new TrueResultParser());
			if (parseResult.getStatus() == 0) {

				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;

	}

	/**
	 * No exceptions are caught here, so the caller must handle ResponseException, ServiceException
	 * and IOException.
	 */
	@Override
	public final DishTemplateResultBean getDishTemplate(String latestTime)
			throws ResponseException, ServiceException, IOException {
		DishTemplateResultBean result = null;
		String requestUrl = AppConfig.appRootDir + "/restaurant/template";
		BasicNameValuePair[] paramter = { new BasicNameValuePair("latesttime",
				latestTime) };
		HttpPost post = httpClient.createPost(requestUrl, paramter);
		result = httpClient.request(post, new DishTemplateParser());
		return result;
	}

	/**
	 * Posts with no parameters; returns null if the request throws.
	 */
	@Override
	public final ServiceSetting getServiceSetting() {
		ServiceSetting result = null;
		try {
			String requestUrl = AppConfig.appRootDir + "/client/setting";
			BasicNameValuePair[] paramters = {};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			result = httpClient.request(post, new ServiceSettingParser());
		} catch (Exception e) {
		}
		return result;

	}

}
