/*
 * Reads the shared status and statusmsg fields into a ParseResult. The final parse routes every
 * call to parseResult, which asks the subclass's parseJson for the payload only when status is 0.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.ParseResult;

import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于声明通用字段的解析，强制所有子类重写parseJson()方法
 * **/
public abstract class BaseResultParser<T> extends AbstractJsonParser<ParseResult<T>> {

	@Override
	public final ParseResult<T> parse(String json) {
		return parseResult(json);
	}

	
	private ParseResult<T> parseResult(String json) {
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		// Returns null for empty text or for a reply without status. Exceptions are caught, so a
		// failing parseJson leaves status set and no result.
		ParseResult<T> entity = null;
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("status")) {
				entity = new ParseResult<T>();
				entity.setStatus(object.getInt("status"));
				if (object.has("statusmsg")) {
					entity.setStatusmsg(object.getString("statusmsg"));
				}
				if (entity.getStatus() == 0) {
					entity.setResult(parseJson(object));
				}
			}
		} catch (Exception e) {
				String result = "parser error = " + json;
		}
		return entity;
	}

	
	/**
	 * 由各子类实现该方法，进行自身的解析
	 * */
	public abstract T parseJson(JSONObject object) throws JSONException;

	
}
