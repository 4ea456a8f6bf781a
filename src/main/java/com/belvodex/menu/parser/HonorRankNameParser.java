/*
 * Reads status, statusmsg and displayinfo from a JSON response into a HonorRankNameResult, each as
 * a string and only when its key exists. Null or empty input returns null, and text that is not a
 * JSON object throws JSONException.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.HonorRankNameResult;
import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户头衔
 */
public final class HonorRankNameParser extends AbstractJsonParser<HonorRankNameResult> {

	@Override
	public final HonorRankNameResult parse(
			String json) throws JSONException {
		HonorRankNameResult res = null;
		if (!TextUtils.isEmpty(json)) {
			res = new HonorRankNameResult();
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")) {
				res.setStatus(jsonObject.getString("status"));
			}
			if (jsonObject.has("statusmsg")) {
				res.setStatusmsg(jsonObject.getString("statusmsg"));
			}
			if (jsonObject.has("displayinfo")) {
				res.setDisplayinfo(jsonObject.getString("displayinfo"));
			}
		}
		return res;
	}

}
