/*
 * Parses a contributor list response into a HonourRankingBean. It reads a status, a message, one
 * newcontributor entry stored as the last contributor, and the othercontributor array stored as
 * rankings. Each contributor object goes through parseContributor, which copies the nickname, date
 * and note strings. Null or empty input returns null.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.HonourRankingBean;
import com.belvodex.menu.beans.HonourRankingBean.ContributorInfo;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取贡献者名单
 */
public final class HonourRankingParser extends AbstractJsonParser<HonourRankingBean> {

	@Override
	public final HonourRankingBean parse(
			String json) throws JSONException {
		HonourRankingBean res = null;
		if (!TextUtils.isEmpty(json)) {
			res = new HonourRankingBean();
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")) {
				// Status is read with getInt here, so a non-numeric value throws JSONException.
				res.setStatus(jsonObject.getInt("status"));
			}
			if (jsonObject.has("statusmsg")) {
				res.setStatusmsg(jsonObject.getString("statusmsg"));
			}
			if (jsonObject.has("newcontributor")) {
				ContributorInfo item = parseContributor(jsonObject
						.getJSONObject("newcontributor"));
				res.setLastContributor(item);
			}

			if (jsonObject.has("othercontributor")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("othercontributor");
				List<ContributorInfo> rankings = null;
				// Rankings are set only for a non-empty array, so an empty othercontributor leaves
				// the bean's rankings untouched.
				if (jsonArray.length() > 0) {
					rankings = new ArrayList<ContributorInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						rankings.add(parseContributor(jsonArray
								.getJSONObject(i)));
					}
					res.setRankings(rankings);
				}
			}
		}

		return res;
	}

	private static ContributorInfo parseContributor(JSONObject json) {
		ContributorInfo res = new ContributorInfo();
		// Any exception during the reads is caught and dropped, so the caller gets a
		// ContributorInfo holding whatever fields were set before the failure.
		try {
			if (json.has("nickname")) {
				res.setNickname(json.getString("nickname"));
			}
			if (json.has("date")) {
				res.setDate(json.getString("date"));
			}
			if (json.has("note")) {
				res.setNote(json.getString("note"));
			}
		} catch (Exception e) {

		}
		return res;
	}
}
