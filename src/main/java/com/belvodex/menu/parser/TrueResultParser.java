package com.belvodex.menu.parser;

import org.json.JSONObject;

/**
 * 
 * 得到Boolean类型的解析器。
 * 
 * 
 */
public final class TrueResultParser extends BaseResultParser {

	/**
	 * Ignores the content and always returns true once parseJson is reached.
	 */
	@Override
	public final Object parseJson(JSONObject jsonObject) {
		return true;
	}

}
