/*
 * Pulls the ticketid value out of a JSON object as a string, returning null when the key is
 * absent. Numbers come back as text.
 */
package com.belvodex.menu.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : ticketid 解析类
 */
public final class TicketIdParser extends BaseResultParser<String> {

    @Override
    public final String parseJson(JSONObject jsonString) throws JSONException {
        String id = null;
        if (jsonString.has("ticketid")) {
            id = jsonString.getString("ticketid");
        }

        return id;
    }
}
