package com.dortefen.appcommons.json;

import com.dortefen.android.lib.util.commons.BaseType;

import org.json.JSONException;

/**
 * Builds a value from a JSON string.
 */
public interface JsonParser<T extends BaseType> {

    T parse(String json) throws JSONException;
}
