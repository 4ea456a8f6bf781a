package com.dortefen.appcommons.json;

import com.dortefen.android.lib.util.commons.BaseType;
import org.json.JSONException;

/**
 * Base parser for Json string; unless overridden, parsing rejects the input
 * as an unexpected JSONArray type.
 */
public abstract class AbstractJsonParser<T extends BaseType> implements JsonParser<T> {

	/**
	 * Subclasses that accept input must override this; otherwise every call throws, and
	 * parseOrThrow turns that into a ResponseException.
	 */
	@Override
	public T parse(String json) throws JSONException {
		// arrived if parse type is JSONArray, not JSONObject
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
}
