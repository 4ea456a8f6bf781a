/*
 * Reads the reply to unbinding a membership card into a MembershipCardDeleteBean, copying status
 * and statusmsg when present. Null or empty input gives null, and malformed JSON throws
 * JSONException.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.MembershipCardDeleteBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：用户解绑会员卡解析是否成功
 */
public final class MembershipCardDeleteParser extends AbstractJsonParser<MembershipCardDeleteBean> {

	@Override
	public MembershipCardDeleteBean parse(String json)
			throws JSONException {
		MembershipCardDeleteBean bean = null;
		if (!TextUtils.isEmpty(json)) {
			bean = new MembershipCardDeleteBean();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("statusmsg")) {
				bean.setStatusmsg(jsonobj.getString("statusmsg"));
			}
			
			if (jsonobj.has("status")) {
				// Status is kept as text, so a numeric 0 is stored as "0".
				bean.setStatus(jsonobj.getString("status"));
			}
		}
		return bean;
	}


}
