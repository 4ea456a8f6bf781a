/*
 * Decodes one membership-card JSON object into a MembershipCard. parse only delegates to the
 * static parseCard, which MembershipCardListParser and MembershipCertificateParser also call on
 * nested card text. Several keys land under different bean names: restaurant goes to restaurantid,
 * area to cityarea, categoryname to restaurantcategory and cardnumber to cardid. Absent keys leave
 * defaults unchanged.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.MembershipCard;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：会员卡信息解析
 */
public final class MembershipCardParser extends AbstractJsonParser<MembershipCard> {

	@Override
	public MembershipCard parse(String json)
			throws JSONException {
		return parseCard(json);
	}
	
	/**
	 * Null or empty text yields null, which callers that add cards to a list or attach them to a
	 * certificate must tolerate.
	 */
	public static MembershipCard parseCard(String str) throws JSONException {

		MembershipCard cardbean = null;
		if (!TextUtils.isEmpty(str)) {
			cardbean = new MembershipCard();
			JSONObject jsonobj = new JSONObject(str);

			if (jsonobj.has("restaurant")) {
				cardbean.setRestaurantid(jsonobj.getString("restaurant"));
			}

			if (jsonobj.has("restaurantname")) {
				cardbean.setRestaurantname(jsonobj.getString("restaurantname"));
			}

			if (jsonobj.has("averageprice")) {
				cardbean.setAverageprice(jsonobj.getString("averageprice"));
			}
			if (jsonobj.has("area")) {
				cardbean.setCityarea(jsonobj.getString("area"));
			}

			if (jsonobj.has("categoryname")) {
				cardbean.setRestaurantcategory(jsonobj.getString("categoryname"));
			}

			if (jsonobj.has("date")) {
				cardbean.setDate(jsonobj.getString("date"));
			}

			if (jsonobj.has("username")) {
				cardbean.setUsername(jsonobj.getString("username"));
			}
			if (jsonobj.has("cardnumber")) {
				cardbean.setCardid(jsonobj.getString("cardnumber"));
			}
			
			if (jsonobj.has("favourablecontent")) {
				cardbean.setFavourablecontent(jsonobj.getString("favourablecontent"));
			}

			if (jsonobj.has("branchstore")) {
				cardbean.setBranchstore(jsonobj.getString("branchstore"));
			}
			if (jsonobj.has("delstatus")) {
				// Only the value 1, as a number or as text, marks the card deleted; any other
				// present value sets false.
				cardbean.setDelstatus("1".equals(jsonobj.getString("delstatus")));
			}
			if (jsonobj.has("discountinfo")) {
				cardbean.setDiscountinfo(jsonobj.getString("discountinfo"));
			}
		}

		return cardbean;
	}

}
