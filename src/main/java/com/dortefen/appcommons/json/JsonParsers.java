package com.dortefen.appcommons.json;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.appcommons.exception.ResponseException;
import org.json.JSONException;

/**
 * Json parser helper and utils.
 * 
 */
public final class JsonParsers {

	/**
	 * Parse the json data with specified parser and throws custom
	 * {@link ResponseException} exception, if fails.
	 * 
	 * @param parser
	 *            json parser
	 * @param json
	 *            json data string
	 * @return parsed entity of json data
	 * @throws ResponseException
	 *             if fails to parse the json data
	 */
	public static BaseType parseOrThrow(JsonParser<? extends BaseType> parser, String json) throws ResponseException {
		// Any JSONException from the parser, including the default one from AbstractJsonParser,
		// becomes a ResponseException with a fixed message. The cause is not attached, and
		// unchecked exceptions pass through unchanged. A null parser (a request whose answer is
		// not read, e.g. request(post, null)) gives null.
		try {
			return parser == null ? null : parser.parse(json);
		} catch (JSONException e) {
			throw new ResponseException("数据错误，请反馈一下吧");
		}
	}
}
