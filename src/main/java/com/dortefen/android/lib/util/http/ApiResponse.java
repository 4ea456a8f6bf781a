/*
 * Parses an API reply string as JSON and keeps its infocode, its optional infotext and, only when
 * infocode equals "000000", its result; a parse error or a missing infocode is rethrown as a
 * JSONException with a prefixed message.
 */
package com.dortefen.android.lib.util.http;

import com.dortefen.android.lib.util.commons.LogTags;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private static final String logTag = LogTags.makeLogTag(ApiResponse.class);
    private boolean ready = true;
    private JSONObject json;
	private String result;
	private String infoCode;
	private String infoText;
	
	public final String getResult() {
		return this.result;
	}

	public ApiResponse(String returnStr) throws JSONException {
		try {
		    String logLine = "returnstr = " + returnStr;
			this.json = new JSONObject(returnStr);
			this.infoCode = this.json.getString("infocode");
			if (this.json.has("infotext")) {
				this.infoText = this.json.getString("infotext");
			}
			if ("000000".equals(this.infoCode)) {
				this.result = this.json.getString("result");
			}
		} catch (JSONException e) {
			// Only the caught exception's message text is carried over; the cause itself is not
			// chained.
			throw new JSONException("json格式出错: " + e.getMessage());
		}
	}
}
