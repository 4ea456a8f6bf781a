/*
 * Builds restaurant and business-area lookups as form-encoded HTTP POSTs to paths under
 * AppConfig.rootDir and hands each one to the shared client with a parser that turns the response
 * into a bean. Each method assembles its name-value pairs, creates the post with
 * client.createPost, runs it through client.execute and returns what the parser yields.
 * getRestaurant, getRestaurantTags, isRestaurantFavourite and getRestaurantShareUrl catch any
 * exception and fall back to null, an empty list or false; the other methods let exceptions reach
 * the caller. getRestaurant also overwrites fields of the returned bean using the reservation held
 * by Application.
 */
package com.belvodex.menu.api2;

import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.RestaurantRepository;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.parser.BusinessAreaParser;
import com.belvodex.menu.parser.HonorRankNameParser;
import com.belvodex.menu.parser.HonourRankingParser;
import com.belvodex.menu.parser.LocationRestaurantParser;
import com.belvodex.menu.parser.RestaurantInfoParser;
import com.belvodex.menu.parser.SuggestionParser;
import com.belvodex.menu.parser.TicketIdParser;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.beans.HonorRankNameResult;
import com.belvodex.menu.beans.HonourRankingBean;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.ParseResult;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.AppConfig;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 餐厅,商圈获取接口
 */
public final class RestaurantApiImpl implements RestaurantRepository {

    /**
     * Network client taken from Application once, in the constructor, and reused by every request
     * method.
     */
    private BaseHttpClient client;

    public RestaurantApiImpl() {
        client = Application.getNetworkClient();
    }

    @Override
    public BusinessAreaBean getBusinessAreas() {
        String url = AppConfig.rootDir + "/restaurant/circle";
        // The circle endpoint is posted with no parameters at all.
        NameValuePair[] nvps = new NameValuePair[] {};
        BusinessAreaBean businessArea = null;
        HttpPost httpPost = client.createPost(url, nvps);
        // Nothing is caught here, so an exception thrown by execute propagates to the caller;
        // otherwise the caller gets whatever BusinessAreaParser produced, including null.
        businessArea = client.execute(httpPost, new BusinessAreaParser());
        return businessArea;
    }

    @Override
    public LocationRestaurantBean getNearbyRestaurants(String curlat, String curlng, String city) {
        String url = AppConfig.rootDir + "/message/location";
        // Coordinates and city are passed through exactly as the caller's strings, with no
        // formatting or validation here.
        NameValuePair[] nvps = new NameValuePair[] {
                new BasicNameValuePair("curlat", curlat),
                new BasicNameValuePair("curlng", curlng),
                new BasicNameValuePair("city", city),};
        HttpPost httpPost = client.createPost(url, nvps);
        LocationRestaurantBean locationRestaurant = client
                .execute(httpPost, new LocationRestaurantParser());
        return locationRestaurant;
    }

    @Override
    public LocationRestaurantBean searchRestaurants(String restaurant, String position,
            String type, String curlat, String curlng, String city) {

        String url = AppConfig.rootDir + "/restaurant/name";
        // The restaurant argument is sent as keyword, position as pageno and type as pagesize, so
        // paging is driven entirely by those two strings.
        NameValuePair[] nvps = new NameValuePair[] {
                new BasicNameValuePair("curlat", curlat),
                new BasicNameValuePair("curlng", curlng),
                new BasicNameValuePair("keyword", restaurant),
                new BasicNameValuePair("pageno", position),
                new BasicNameValuePair("pagesize", type),
                new BasicNameValuePair("city", city),};
        HttpPost httpPost = client.createPost(url, nvps);
        LocationRestaurantBean locationRestaurant = client
                .execute(httpPost, new LocationRestaurantParser());
        return locationRestaurant;
    }

    @Override public LocationRestaurantBean searchRestaurantsFiltered(String lat, String lng,
            String city, String lastRes, String page, String uid, boolean isCityRef,
            String circleId, String distance, String cantingType, String sortType) {
        String url = AppConfig.rootDir + "/restaurant/location";
        // lastRes goes out as pageno and page as pagesize; with distance "1000" and circleId "12",
        // circleid is sent with a null value and curdistancerange with "1000", while an empty
        // distance sends circleid "12" instead.
        NameValuePair[] nvps = new NameValuePair[] {
                new BasicNameValuePair("curlat", lat),
                new BasicNameValuePair("curlng", lng),
                new BasicNameValuePair("userid", uid),
                new BasicNameValuePair("city", city),
                new BasicNameValuePair("pageno", lastRes),
                new BasicNameValuePair("pagesize", page),
                isCityRef ? new BasicNameValuePair("ref", "city") : new BasicNameValuePair("ref", null),
                // the circle filter is only sent when no distance range is given
                TextUtils.isEmpty(distance) ? new BasicNameValuePair("circleid", circleId)
                        : new BasicNameValuePair("circleid", null),
                new BasicNameValuePair("curdistancerange", distance),
                new BasicNameValuePair("cantingtype", cantingType),
                new BasicNameValuePair("sorttype", sortType)
        };
        HttpPost httpPost = client.createPost(url, nvps);
        return client.execute(httpPost, new LocationRestaurantParser());
    }

    @Override
    public RestaurantBean getRestaurant(String restaurant, String city) {
        // Stays null if the request throws or the parser returns nothing; every exception in the
        // block is swallowed.
        RestaurantBean restaurantBean = null;
        try {
            String url = AppConfig.rootDir + "/restaurant/detail";
            NameValuePair[] nvps = new NameValuePair[] { new BasicNameValuePair("restaurant", restaurant),
                    new BasicNameValuePair("city", city), };
            HttpPost httpPost = client.createPost(url, nvps);
            restaurantBean = client.execute(httpPost, new RestaurantInfoParser());
            // Whenever a bean comes back, its people count and purpose are set on the client side
            // rather than taken from the response: a non-zero reservation count such as 2 is
            // copied as 2, and purpose is set to 1 in both branches.
            if (null != restaurantBean) {
                if (Application.getReservation().getPeoplenum() != 0) {
                    restaurantBean.setPeoplenum(Application.getReservation()
                            .getPeoplenum());
                    restaurantBean.setPurpose(1);
                } else {
                    // no people count chosen yet: default to four
                    restaurantBean.setPeoplenum(4);
                    restaurantBean.setPurpose(1);
                }
            }
        } catch (Exception e) {
        }
        return restaurantBean;
    }

    @Override
    public List<String> getRestaurantTags(String query) {
        // Starts as an empty list so that a thrown exception or a null parse result still returns
        // an empty list; only a successful parse replaces it.
        List<String> list = new ArrayList<String>();
        try {
            String url = AppConfig.rootDir + "/restaurant/suggesting";
            // The city comes from the app's current location info, not from a parameter of this
            // method.
            NameValuePair[] nvps = new NameValuePair[] {
                    new BasicNameValuePair("keyword", query),
                    new BasicNameValuePair("city", Application.getAppServices().getLocationInfo().getCityId()),};
            HttpPost httpPost = client.createPost(url, nvps);
            ParseResult<List<String>> parseResult = client.execute(httpPost, new SuggestionParser());
            if (null != parseResult) {
                list = parseResult.getResult();
            }
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public boolean isRestaurantFavourite(String query) {
        // Defaults to false and is only switched to true below, so an exception or any unexpected
        // result leaves it false.
        boolean result = false;
        try {
            String url = AppConfig.rootDir + "/restaurant/search/feedback";
            NameValuePair[] nvps = new NameValuePair[] { new BasicNameValuePair("content", query), };
            HttpPost httpPost = client.createPost(url, nvps);
            Object obj = client.execute(httpPost, new BaseRequestResultParser());

            // The instanceof check also rejects a null result, so only a BaseRequestResultBean
            // with status 0 counts as true; any non-zero status gives false.
            if (obj instanceof BaseRequestResultBean) {
                if (((BaseRequestResultBean) obj).getStatus() == 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override public HonourRankingBean getHonourRanking(String restaurantId) {
        String url = AppConfig.rootDir + "/usercenter/ugctask/framehall/detail";
        NameValuePair[] nvps = new NameValuePair[] {
                new BasicNameValuePair("restaurant", restaurantId),
        };
        HttpPost httpPost = client.createPost(url, nvps);
        // The parsed bean is returned as is, including null, and exceptions are not caught.
        return client.execute(httpPost, new HonourRankingParser());

    }

    @Override public String getRestaurantCover(String restaurantId) {
        // Stays null unless the entrance call returns a result whose status text equals "0"; the
        // comparison is on strings, so a status of "00" would not match.
        String displayInfo = null;
        String url = AppConfig.rootDir + "/usercenter/ugctask/framehall/entrance";
        NameValuePair[] nvps = new NameValuePair[] {
                new BasicNameValuePair("restaurant", restaurantId),
        };
        HttpPost httpPost = client.createPost(url, nvps);
        HonorRankNameResult obj = client.execute(httpPost, new HonorRankNameParser());
        if (obj != null) {
            if ("0".equals(obj.getStatus())) {
                displayInfo = obj.getDisplayinfo();
            }
        }
        return displayInfo;
    }

    @Override public String getRestaurantShareUrl(String restaurant) {
        // Stays null when the parse result is null or any exception is thrown; otherwise the
        // parser's result string is returned.
        String ticketId = null;
        try {
            String url = AppConfig.rootDir + "/ewallet/samsung/ticketid";
            NameValuePair[] nvps = new NameValuePair[] {
                    new BasicNameValuePair("restaurant", restaurant),
            };
            HttpPost httpPost = client.createPost(url, nvps);
            ParseResult<String> parseResult = client.execute(httpPost, new TicketIdParser());
            if (null != parseResult) {
                ticketId = parseResult.getResult();
            }
        } catch (Exception e) {

        }
        return ticketId;
    }

}
