/*
 * Reads a membership-certificate reply. status and statusmsg go on the bean, and the nested
 * cardinfo value is decoded by MembershipCardParser.parseCard into the attached card. The
 * top-level entranceshow key is copied onto that card, not onto the certificate bean.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipCertificateBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：会员卡凭证解析
 */
public final class MembershipCertificateParser extends AbstractJsonParser<MembershipCertificateBean> {

	@Override
	public MembershipCertificateBean parse(String json)
			throws JSONException {
		MembershipCertificateBean bean = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonobj = new JSONObject(json);
			bean = new MembershipCertificateBean();
			if (jsonobj.has("status")) {
				bean.setStatus(jsonobj.getString("status"));
			}

			if (jsonobj.has("statusmsg")) {
				bean.setStatusmsg(jsonobj.getString("statusmsg"));
			}

			if (jsonobj.has("cardinfo")) {
				MembershipCardParser cardParser = new MembershipCardParser();
				MembershipCard card = cardParser.parseCard(jsonobj
						.getString("cardinfo"));
				bean.setCard(card);
					
				// The card is null when cardinfo is empty text, and in that case entranceshow is
				// dropped.
				if (card != null && jsonobj.has("entranceshow")) {
					card.setEntranceshow(jsonobj.getString("entranceshow"));
				}
			}
		}
		return bean;
	}
}
