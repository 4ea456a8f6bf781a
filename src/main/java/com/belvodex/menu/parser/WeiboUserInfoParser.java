/*
 * Builds an OauthToken from a user-profile reply, but only when the reply carries screen_name.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.business.oauth.OauthToken;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description :新浪微博返回的用户信息，昵称保存到accessToken，头像地址保存到expireTime，性别保存到refreshToken
 */
public final class WeiboUserInfoParser extends AbstractJsonParser<OauthToken> {

    @Override
    public final OauthToken parse(String jsonString)
            throws JSONException {
        OauthToken bean = null;
        if (StringUtils.isEmpty(jsonString)) {
            return bean;
        }

        JSONObject json = new JSONObject(jsonString);

        // Without screen_name the result is null, even if other fields are present.
        if (json.has("screen_name")) {
            bean = new OauthToken();
            bean.setAccessToken(json.getString("screen_name"));
            if (json.has("profile_image_url")) {
                // The suffix "/100" is appended to the profile image address, so a value p is
                // stored as p/100. Without profile_image_url the expire-time field stays unset.
                bean.setExpireTime(json.getString("profile_image_url") + "/100");
            }
            if (json.has("gender")) {
                bean.setRefreshToken(json.getString("gender"));
            }

        }

        return bean;
    }
}
