/*
 * Reads a user-info response into an OauthToken, filling it only when the response reports
 * success.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.business.oauth.OauthToken;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : QQ 返回的用户信息，昵称保存到accessToken，头像地址保存到expireTime
 */
public final class QqUserInfoParser extends AbstractJsonParser<OauthToken> {

    @Override
    public final OauthToken parse(String jsonString)
            throws JSONException {
        OauthToken bean = null;
        if (StringUtils.isEmpty(jsonString)) {
            return bean;
        }

        JSONObject json = new JSONObject(jsonString);

        if (json.has("ret")) {
            // getInt also accepts a numeric string such as "0". A non-numeric ret throws
            // JSONException.
            int ret = json.getInt("ret");

            // Only ret equal to 0 builds a token. Any other code, or a missing ret, returns null,
            // so callers cannot tell an error reply from a reply without ret.
            if (0 == ret) {
                // 返回正常
                bean = new OauthToken();
                if (json.has("nickname")) {
                    bean.setAccessToken(json.getString("nickname"));
                }
                if (json.has("figureurl_qq_2")) {
                    bean.setExpireTime(json.getString("figureurl_qq_2"));
                }
            }
        }

        return bean;
    }
}
