/*
 * Parses a UGC task response into a GetUgcTaskResult. Status, statusmsg, taskid and tasktitle are
 * read as strings, and addtime and expiredtime as longs, each only when its key is present. Null
 * or empty input returns null, and text that is not a JSON object throws JSONException.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.GetUgcTaskResult;
import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UgcTaskParser extends AbstractJsonParser<GetUgcTaskResult> {

	@Override
	public final GetUgcTaskResult parse(
			String json) throws JSONException {
		GetUgcTaskResult res = null;
		if (!TextUtils.isEmpty(json)) {
			res = new GetUgcTaskResult();
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")) {
				res.setStatus(jsonObject.getString("status"));
			}
			if (jsonObject.has("statusmsg")) {
				res.setStatusmsg(jsonObject.getString("statusmsg"));
			}
			if (jsonObject.has("taskid")) {
				res.setTaskid(jsonObject.getString("taskid"));
			}
			if (jsonObject.has("addtime")) {
				// getLong throws JSONException for a value it cannot read as a number, which
				// aborts the whole parse.
				res.setAddtime(jsonObject.getLong("addtime"));
			}
			if (jsonObject.has("expiredtime")) {
				res.setExpiredtime(jsonObject.getLong("expiredtime"));
			}
			if (jsonObject.has("tasktitle")) {
				res.setTasktitle(jsonObject.getString("tasktitle"));
			}
		}
		return res;
	}

}
