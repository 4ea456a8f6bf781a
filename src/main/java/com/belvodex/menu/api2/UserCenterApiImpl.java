/*
 * Sends user-center requests: order tips, gourmet image, user binding and feedback are posted to
 * AppConfig.rootDir, while two methods fetch user profiles with GET requests to the Weibo and QQ
 * open APIs and return them as OauthToken objects. describeDishList posts an OauthToken's fields
 * to the bind-user endpoint and returns the user id parsed from the reply. Every method builds
 * name-value pairs, creates the request on the client obtained from Application and parses the
 * response with a dedicated parser. Each one swallows exceptions from execute and returns null or
 * false instead.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.OrderTipsService;
import com.belvodex.menu.parser.OrderTipsParser;
import com.belvodex.menu.parser.PersonImageParser;
import com.belvodex.menu.parser.QqUserInfoParser;
import com.belvodex.menu.parser.UserIdParser;
import com.belvodex.menu.parser.WeiboUserInfoParser;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderTipsBean;
import com.belvodex.menu.beans.ParseResult;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.business.oauth.OauthToken;
import com.belvodex.menu.common.AppConfig;
import com.google.gson.Gson;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class UserCenterApiImpl implements OrderTipsService {

    /**
     * Client obtained once from Application at construction and shared by all request methods.
     */
    private BaseHttpClient client;

    public UserCenterApiImpl() {
        client = Application.getNetworkClient();
    }

    @Override public OrderTipsBean getOrderTips(List<DishBean> dishList, String restaurantId, String peopleNumber,
                                                double averagePrice) {
        OrderTipsBean orderTipsBean = null;
        String url = AppConfig.rootDir + "/usercenter/order/tips";
        try {
            // restaurantId is sent under the template key, while the restaurant key takes the
            // current reservation id from Application; the dish list is serialized to JSON by
            // Gson, and averagePrice goes through String.valueOf, so 35.5 is sent as "35.5".
            NameValuePair[] nvps = new NameValuePair[] {
                    new BasicNameValuePair("template", restaurantId), new BasicNameValuePair("peoplenum", peopleNumber),
                    new BasicNameValuePair("disheslist", new Gson().toJson(dishList)),
                    new BasicNameValuePair("restaurant", Application.getReservation().getId()),
                    new BasicNameValuePair("city", Application.getAppServices().getLocationInfo().getCityId()),
                    new BasicNameValuePair("avgprice", String.valueOf(averagePrice)), };

            HttpPost httpPost = client.createPost(url, nvps);
            orderTipsBean = client.execute(httpPost, new OrderTipsParser());
        } catch (Exception e) {
        }
        return orderTipsBean;
    }

    @Override
    public OauthToken getDishListResult(String UserId, String WbAccessToken) {
        // Stays null unless WeiboUserInfoParser returns a token; exceptions from building or
        // executing the GET are swallowed.
        OauthToken oauthToken = null;
        try {
            // This call goes to the Weibo open API as a GET, not to AppConfig.rootDir.
            String url = AppConfig.weiboApiDir + "/2/users/show.json";
            NameValuePair[] data = new NameValuePair[] { new BasicNameValuePair("access_token", WbAccessToken),
                    new BasicNameValuePair("uid", UserId), };
            HttpGet httpGet = client.createGet(url, data);
            oauthToken = client.execute(httpGet, new WeiboUserInfoParser());
        } catch (Exception e) {
        }
        return oauthToken;
    }

    @Override
    public OauthToken searchDishList(String UserId, String OpenId, String QqAccessToken) {
        OauthToken result = null;
        try {
            // This call goes to the QQ open API as a GET. Format and scope are fixed to
            // "json" and "all".
            String url = AppConfig.qqApiDir + "/user/get_simple_userinfo";
            // UserId is sent as oauth_consumer_key and OpenId as openid.
            NameValuePair[] data = new NameValuePair[] { new BasicNameValuePair("access_token", QqAccessToken),
                    new BasicNameValuePair("oauth_consumer_key", UserId),
                    new BasicNameValuePair("openid", OpenId), new BasicNameValuePair("format", "json"),
                    new BasicNameValuePair("scope", "all"), };
            HttpGet httpGet = client.createGet(url, data);
            result = client.execute(httpGet, new QqUserInfoParser());
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public String describeDishList(OauthToken oauthToken) {
        String userId = null;
        String url = AppConfig.rootDir + "/usercenter/binduser";
        // Each token getter is paired with a fixed key, for example getAppId as account and
        // getNickname as locate; oauthToken is dereferenced here, outside the try, so a null token
        // throws to the caller.
        NameValuePair[] nvps = new NameValuePair[] {
                new BasicNameValuePair("account", oauthToken.getAppId()),
                new BasicNameValuePair("accounttype", oauthToken.getOpenId()),
                new BasicNameValuePair("nickname", oauthToken.getAccessToken()),
                new BasicNameValuePair("gender", oauthToken.getRefreshToken()),
                new BasicNameValuePair("profileurl", oauthToken.getExpireTime()),
                new BasicNameValuePair("locate", oauthToken.getNickname()), };

        HttpPost httpPost = client.createPost(url, nvps);
        try {
            // A failed request, a null parse result dereferenced on the next line or a non-String
            // result failing the cast is caught and leaves userId null.
            ParseResult parseResult = client.execute(httpPost, new UserIdParser());
            userId = (String) parseResult.getResult();
        } catch (Exception e) {
        }
        return userId;
    }

    @Override
    public PersonImageBean getPersonImage(String userId, String city) {
        // Stays null unless PersonImageParser returns a bean; any exception also yields null.
        PersonImageBean personImageBean = null;
        String url = AppConfig.rootDir + "/usercenter/gourmetimage";
        try {
            NameValuePair[] nvps = new NameValuePair[] { new BasicNameValuePair("userid", userId),
                    new BasicNameValuePair("city", city), };
            HttpPost httpPost = client.createPost(url, nvps);
            personImageBean = client.execute(httpPost, new PersonImageParser());
        } catch (Exception e) {
        }
        return personImageBean;
    }

    @Override
    public boolean submitFeedback(String content, String contact) {
        // Null is passed as the parser and the return value is ignored, so only a thrown exception
        // can keep this false.
        boolean result = false;
        String url = AppConfig.rootDir + "/usercenter/feedback";
        NameValuePair[] nvps = new NameValuePair[] { new BasicNameValuePair("content", content),
                new BasicNameValuePair("contact", contact), };
        try {
            HttpPost httpPost = client.createPost(url, nvps);
            // success only means the request completed without an error
            client.execute(httpPost, null);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

}
