/*
 * Turns any JSON object handed to parseJson into true, without reading its contents.
 */
package com.belvodex.menu.parser;

import org.json.JSONObject;

/**
 * 
 * 得到Boolean类型的解析器。
 * 
 * 
 */
public final class TrueResultParser extends BaseResultParser<Boolean> {

	@Override
	public final Boolean parseJson(JSONObject jsonObject) {
		return true;
	}

}
