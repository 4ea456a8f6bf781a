/*
 * Reads a picture-recognition reply into a PictureInfoResultBean, keeping status as text and
 * decoding picinfolist with Gson through PictureInfoTypeToken. Errors are not caught and reach the
 * caller.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.PictureInfoBean;
import com.belvodex.menu.beans.PictureInfoResultBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PictureInfoParser extends AbstractJsonParser<PictureInfoResultBean> {

	@Override
	public final PictureInfoResultBean parse(String json) throws JSONException {
		return parsePictureInfo(json);
	}
	/**
	 * 解析 图片识别结果
	 */
	public final PictureInfoResultBean parsePictureInfo(String json) throws JSONException {
		PictureInfoResultBean entity = null;
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject object = new JSONObject(json);
		entity=new PictureInfoResultBean();
		if(object.has("status")){
			entity.setStatus(object.getString("status"));
		}
		if(object.has("statusmsg")){
			entity.setStatusmsg(object.getString("statusmsg"));
		}
		if(object.has("picinfolist")){
			Gson gson = new Gson();
			TypeToken<List<PictureInfoBean>> type = new PictureInfoTypeToken();
			// The decoded list is copied into a new ArrayList, so a null from Gson for the text
			// null still sets an empty list. getString lets picinfolist be either an array or a
			// string holding one.
			List<PictureInfoBean> picinfo_params = gson.fromJson(object.getString("picinfolist"), type.getType());
			ArrayList<PictureInfoBean> picinfo = new ArrayList<PictureInfoBean>();
			if (picinfo_params != null)
			picinfo.addAll(picinfo_params);
			entity.setPicinfolist(picinfo);
			
		}
		return entity;
	}
	
	
}
