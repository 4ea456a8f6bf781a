/*
 * Decodes a card-status reply into a MembershipEntranceInfoBean, reading the same seven keys as
 * LocationRestaurantParser.parseMembershipEntrance. Unlike that helper, it does not treat "1" or
 * "0" as flags, so such input reaches new JSONObject and throws JSONException. It also does not
 * store the raw text. Null or empty input gives null.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.MembershipEntranceInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：获取会员卡状态信息解析
 */
public final class MembershipEntranceInfoParser extends AbstractJsonParser<MembershipEntranceInfoBean> {

	@Override
	public MembershipEntranceInfoBean parse(String json)
			throws JSONException {
		MembershipEntranceInfoBean bean = null;
		if (!TextUtils.isEmpty(json)) {
			bean = new MembershipEntranceInfoBean();
			JSONObject jsonobj = new JSONObject(json);

			if (jsonobj.has("entranceshow")) {
				bean.setEntranceshow(jsonobj.getString("entranceshow"));
			}

			if (jsonobj.has("favourabletitle")) {
				bean.setFavourabletitle(jsonobj.getString("favourabletitle"));
			}

			if (jsonobj.has("favourablecontent")) {
				bean.setFavourablecontent(jsonobj
						.getString("favourablecontent"));
			}

			if (jsonobj.has("lqstatus")) {

				// lqstatus and status are kept as strings, whatever JSON type the reply uses.
				bean.setLqstatus(jsonobj.getString("lqstatus"));
			}

			if (jsonobj.has("cardid")) {
				bean.setCardid(jsonobj.getString("cardid"));
			}

			if (jsonobj.has("status")) {
				bean.setStatus(jsonobj.getString("status"));
			}

			if (jsonobj.has("statusmsg")) {
				bean.setStatusmsg(jsonobj.getString("statusmsg"));
			}

		}
		return bean;
	}

}
