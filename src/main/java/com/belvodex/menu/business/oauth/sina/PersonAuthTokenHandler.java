package com.belvodex.menu.business.oauth.sina;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.belvodex.menu.business.oauth.OauthService;
import com.belvodex.menu.business.oauth.OauthToken;
import com.belvodex.menu.business.oauth.qq.QqOauthService;
import com.belvodex.menu.business.oauth.qq.UrlCodec;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sina Weibo sign-in and sharing (oauth type 1). Token, uid and expiry live both in fields and in
 * preferences under sina_access_token, sina_uid and sina_expires_in. The constructor loads them;
 * saveToken (Weibo SDK reply) and saveAccessToken (callback URL or JSON reply) write them.
 */
public final class PersonAuthTokenHandler implements OauthService {

	private String accessToken;
	private String expiresIn;
	private String userId;

	public PersonAuthTokenHandler(Context context) {
		this.accessToken = PreferenceUtil.getString(context, "sina_access_token");
		this.userId = PreferenceUtil.getString(context, "sina_uid");
		this.expiresIn = PreferenceUtil.getString(context, "sina_expires_in");
	}

	/**
	 * Stores the token the Weibo SDK signed in with ("access_token", "uid", "expires_in" in
	 * seconds). False when the reply holds no token.
	 */
	public final boolean saveToken(Context context, Bundle values) {
		if (values == null || TextUtils.isEmpty(values.getString("access_token"))) {
			return false;
		}
		store(context, values.getString("access_token"), values.getString("uid"),
				values.getString("expires_in"));
		return true;
	}

	/**
	 * Takes a callback URL (the token after '#' or '?') or a JSON reply. Keys other than the token
	 * that are missing keep their earlier values; false when the reply holds no token or nothing
	 * could be read.
	 */
	@Override
	public final boolean saveAccessToken(Context context, String response) {
		try {
			String token = null;
			String uid = userId;
			String expires = null;
			if (response.trim().startsWith("{")) {
				JSONObject json = new JSONObject(response);
				token = json.optString("access_token", token);
				uid = json.optString("uid", uid);
				expires = json.optString("expires_in", null);
			} else {
				int start = Math.max(response.indexOf('#'), response.indexOf('?'));
				for (NameValuePair pair : UrlCodec.parseQuery(response.substring(start + 1))) {
					if ("access_token".equals(pair.getName())) {
						token = pair.getValue();
					} else if ("uid".equals(pair.getName())) {
						uid = pair.getValue();
					} else if ("expires_in".equals(pair.getName())) {
						expires = pair.getValue();
					}
				}
			}
			if (TextUtils.isEmpty(token)) {
				return false;
			}
			store(context, token, uid, expires);
			return true;
		} catch (Exception e) {
			Log.e("OauthServiceSina", "saveAccessToken error", e);
			return false;
		}
	}

	/**
	 * expires_in arrives in seconds and is stored as an absolute deadline in milliseconds; a value
	 * that is not a number is stored as it came.
	 */
	private void store(Context context, String token, String uid, String expires) {
		this.accessToken = token;
		this.userId = uid;
		if (expires != null) {
			try {
				this.expiresIn = String.valueOf(Long.parseLong(expires) * 1000L + System.currentTimeMillis());
			} catch (NumberFormatException e) {
				this.expiresIn = expires;
			}
		}
		PreferenceUtil.putString(context, "sina_access_token", this.accessToken);
		PreferenceUtil.putString(context, "sina_uid", this.userId);
		PreferenceUtil.putString(context, "sina_expires_in", this.expiresIn);
	}

	/**
	 * Posts the text, with the picture when imagePath names an existing local file. Returns 0 on
	 * success, Weibo's error_code when the reply has one, 2 when the reply is empty or the request
	 * failed, and 4 on any exception.
	 */
	@Override
	public final int share(String content, String imagePath) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("access_token", this.accessToken));
			params.add(new BasicNameValuePair("status", content));
			String result;
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				List<NameValuePair> files = new ArrayList<NameValuePair>();
				files.add(new BasicNameValuePair("pic", imagePath));
				result = QqOauthService.postMultipart(AppConfig.weiboApiDir + "/2/statuses/upload.json",
						UrlCodec.buildQuery(params), files);
			} else {
				result = QqOauthService.postForm(AppConfig.weiboApiDir + "/2/statuses/update.json",
						UrlCodec.buildQuery(params));
			}
			Log.d("OauthServiceSina", "shareContent result =" + result);
			if (TextUtils.isEmpty(result)) {
				return 2;
			}
			JSONObject json = new JSONObject(result);
			return json.has("error_code") ? json.getInt("error_code") : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 4;
		}
	}

	/** Sign-in runs through the Weibo SDK, so the web view is not used. */
	@Override
	public final void bindWebView(WebView webView) {
	}

	/** Any content is accepted. */
	@Override
	public final boolean canShare(String content) {
		return true;
	}

	/** The Weibo user behind the current token (nickname and profile), or null. */
	@Override
	public final OauthToken getToken() {
		return ServiceLocator.getDishService().getDishListResult(this.userId, this.accessToken);
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final String getUserId() {
		return this.userId;
	}

	@Override
	public final boolean isAuthorized() {
		try {
			return !TextUtils.isEmpty(this.accessToken) && !TextUtils.isEmpty(this.expiresIn)
					&& System.currentTimeMillis() < Long.parseLong(this.expiresIn);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
