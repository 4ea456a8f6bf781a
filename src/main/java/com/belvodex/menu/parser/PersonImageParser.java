/*
 * Builds a PersonImageBean from an image-display reply, storing the raw JSON, the status fields
 * and a summary. For status 0 it also adds up to three PersonImageItemBean entries, in the order
 * price, taste, nutrition. Each entry pairs a drawable chosen from its numeric status with display
 * text and optional share text. Exceptions are caught, so the caller gets whatever was filled in
 * before the failure.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.beans.PersonImageItemBean;

import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONObject;

/**
 * 形象展示结果解析
 */
public final class PersonImageParser extends AbstractJsonParser<PersonImageBean> {

	/**
	 * 解析形象展示json串
	 */
	public static PersonImageBean parsePersonImage(String json) {
		PersonImageBean personimagebean = null;
		if (StringUtils.isEmpty(json))
			return null;

		try {

			personimagebean = new PersonImageBean();

			// The raw text is saved before parsing, so malformed JSON or a reply without status
			// still returns a bean carrying only that text.
			personimagebean.setJsonContent(json);

			JSONObject object = new JSONObject(json);

			if (!object.has("status"))
				return personimagebean;

			personimagebean.setStatus(object.getInt("status"));
			if (object.has("statusmsg")) {
				personimagebean.setStatusmsg(object.getString("statusmsg"));
			}
			if (personimagebean.getStatus() == 0) {

				if (object.has("summarizestatus")) {
					personimagebean.setSummarizestatus(object.getString("summarizestatus"));
				}

				if (object.has("summarize")) {
					personimagebean.setSummarize(object.getString("summarize"));
				}

				// personimageitembean id=0 价格
				if (object.has("pricestatus")) {
					PersonImageItemBean personimageitem = new PersonImageItemBean();
					int pricestatus = object.getInt("pricestatus");
					// Stays 0 for any price status other than 1, 2 or 3; for example, 4 gives
					// image id 0.
					int pricerestid = 0;

					if (pricestatus == 1) {
						pricerestid = R.drawable.fq_person_image_icon_00;
					} else if (pricestatus == 2) {
						pricerestid = R.drawable.fq_person_image_icon_01;
					} else if (pricestatus == 3) {
						pricerestid = R.drawable.fq_person_image_icon_02;
					}

					personimageitem.setId(0);// id=0 表示价格数据
					personimageitem.setImageid(pricerestid);
					// priceimage is required once pricestatus exists. If it is missing, getString
					// throws, this item is never added, and the taste and nutrition items are
					// skipped too.
					personimageitem.setImagetext(object.getString("priceimage"));

					if (object.has("priceshare"))
						personimageitem.setSharecontent(object.getString("priceshare"));

					personimagebean.getImages().add(personimageitem);
				}

				// personimageitembean id=1 口味
				if (object.has("tastestatus")) {
					PersonImageItemBean personimageitem = new PersonImageItemBean();
					int tastestatus = object.getInt("tastestatus");
					// Only taste status 1 selects an icon; every other value leaves 0.
					int tasterestid = 0;

					if (tastestatus == 1) {
						tasterestid = R.drawable.fq_person_image_icon_11;
					}
					personimageitem.setId(1);// id=1 表示口味数据
					personimageitem.setImageid(tasterestid);
					personimageitem.setImagetext(object.getString("taste"));

					if (object.has("tasteshare"))
						personimageitem.setSharecontent(object.getString("tasteshare"));

					personimagebean.getImages().add(personimageitem);
				}

				// personimageitembean id=2 营养
				if (object.has("nutritionstatus")) {
					PersonImageItemBean personimageitem = new PersonImageItemBean();
					int nutritionstatus = object.getInt("nutritionstatus");
					// Nutrition status values 0 to 3 each pick their own icon; other values leave
					// 0.
					int nutritionrestid = 0;

					if (nutritionstatus == 0) {
						nutritionrestid = R.drawable.fq_person_image_icon_20;
					} else if (nutritionstatus == 1) {
						nutritionrestid = R.drawable.fq_person_image_icon_21;
					} else if (nutritionstatus == 2) {
						nutritionrestid = R.drawable.fq_person_image_icon_22;
					} else if (nutritionstatus == 3) {
						nutritionrestid = R.drawable.fq_person_image_icon_23;
					}
					personimageitem.setId(2);
					personimageitem.setImageid(nutritionrestid);
					personimageitem.setImagetext(object.getString("nutrition"));

					if (object.has("nutritionshare"))
						personimageitem.setSharecontent(object.getString("nutritionshare"));

					personimagebean.getImages().add(personimageitem);
				}
			}
		} catch (Exception e) {
		}
		return personimagebean;
	}

	/**
	 * Delegates to the static parsePersonImage, which callers may also use without an instance.
	 */
	@Override
	public final PersonImageBean parse(String json) {
		return parsePersonImage(json);
	}
}
