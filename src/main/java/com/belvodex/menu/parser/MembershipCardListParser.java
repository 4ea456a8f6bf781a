/*
 * Turns the member-card list reply into a MembershipCardListBean holding status, message, the card
 * list and the latestdate value. Each array element is read as text and handed to
 * MembershipCardParser.parseCard, so list cards are decoded the same way as a single card.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipCardListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：获取我的会员卡列表
 */
public final class MembershipCardListParser extends AbstractJsonParser<MembershipCardListBean> {

	@Override
	public MembershipCardListBean parse(String json) throws JSONException {
		MembershipCardListBean cards = null;
		if (!TextUtils.isEmpty(json)) {
			cards = new MembershipCardListBean();
			JSONObject jsonobj = new JSONObject(json);

			if (jsonobj.has("statusmsg")) {
				cards.setStatusmsg(jsonobj.getString("statusmsg"));
			}

			if (jsonobj.has("status")) {
				cards.setStatus(jsonobj.getString("status"));
			}

			if (jsonobj.has("cardinfolist")) {
				List<MembershipCard> cardList = new ArrayList<MembershipCard>();
				MembershipCardParser parser = new MembershipCardParser();
				org.json.JSONArray arr = jsonobj.getJSONArray("cardinfolist");
				for (int i = 0; i < arr.length(); i++) {
					// getString turns each object element into its JSON text before parseCard
					// parses it again. An empty-string element adds a null entry to the list.
					cardList.add(parser.parseCard(arr.getString(i)));
				}
				cards.setCards(cardList);
			}

			if (jsonobj.has("latestdate")) {
				// latestdate is stored through setTimestamp, under a different name than its key.
				cards.setTimestamp(jsonobj.getString("latestdate"));
			}
		}
		return cards;
	}

}
