/*
 * Keeps the user's orders, dish comments and order pictures in step with the server's usercenter
 * and dishes endpoints. Each method builds a form post of name/value pairs with the client taken
 * from Application in the constructor. It executes the post with a matching parser and turns the
 * reply status into the return value. Order bodies carry their dishes as a JSON array built by
 * OrderDataHelper.toDishParams and Gson. Every method except submitOrderInfo builds its pairs and
 * post outside the try, so an exception there reaches the caller, while request failures are
 * printed and reported as null or false.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.OrderRemoteService;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.parser.PictureInfoParser;
import com.belvodex.menu.parser.UpdateOrderResultParser;
import com.belvodex.menu.parser.UploadOrderResultParser;
import com.belvodex.menu.parser.AllOrderListParser;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.beans.AllOrderListResultBean;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.PictureInfoBean;
import com.belvodex.menu.beans.PictureInfoResultBean;
import com.belvodex.menu.beans.UpdateOrderResultBean;
import com.belvodex.menu.beans.UploadOrderResultBean;
import com.belvodex.menu.common.AppConfig;
import com.google.gson.Gson;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class OrderServiceImpl implements OrderRemoteService {

    /**
     * Set once in the constructor and shared by every request.
     */
    private BaseHttpClient httpClient;

    public OrderServiceImpl() {
        httpClient = Application.getNetworkClient();
    }

    /**
     * Creates the order on the server. The local id goes out as localorderid, and clientupdatetime
     * is always sent as -1.
     */
    @Override
    public final UploadOrderResultBean uploadOrder(OrderBean orderInfoBean) {
        String url = AppConfig.appRootDir + "/usercenter/order/add";
        // A null dish list leaves this list empty, so disheslist is sent as the JSON array "[]".
        ArrayList<Object> dishes = new ArrayList<Object>();
        if (orderInfoBean.getDishes() != null) {
            for (OrderDishBean dish : orderInfoBean.getDishes()) {
                dishes.add(OrderDataHelper.toDishParams(dish));
            }
        }
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                new BasicNameValuePair("city", String.valueOf(orderInfoBean.getCity_id())),
                new BasicNameValuePair("restaurant", String.valueOf(orderInfoBean.getRestaurant_id())),
                new BasicNameValuePair("restaurantname", orderInfoBean.getRestaurant_name()),
                new BasicNameValuePair("localorderid", String.valueOf(orderInfoBean.getId())),
                new BasicNameValuePair("peoplenum", String.valueOf(orderInfoBean.getPeople_number())),
                new BasicNameValuePair("purpose", String.valueOf(orderInfoBean.getPurpose())),
                new BasicNameValuePair("clientaddtime", String.valueOf(orderInfoBean.getAdd_time())),
                new BasicNameValuePair("clientupdatetime", "-1"),
                new BasicNameValuePair("consumerprice", String.valueOf(orderInfoBean.getTotal_price())),
                new BasicNameValuePair("averageprice", String.valueOf(orderInfoBean.getAverage_price())),
                new BasicNameValuePair("consumerdishestype", orderInfoBean.getClassification_count()),
                new BasicNameValuePair("userid", orderInfoBean.getUser_id()),
                new BasicNameValuePair("template", orderInfoBean.getRestaurant_template()),
                new BasicNameValuePair("disheslist", new Gson().toJson(dishes)),
                new BasicNameValuePair("showrecommendbtn", orderInfoBean.getRecommendBtn()),
        };

        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        UploadOrderResultBean result = null;
        try {
            result = (UploadOrderResultBean) httpClient.execute(httpPost, new UploadOrderResultParser());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a status string of exactly "0" counts as success. A failed request, a null reply or
        // any other status all give null.
        if (result == null || ("0".equals(result.getStatus()) == false)) {
            result = null;
        }
        return result;
    }

    /**
     * Fetches a user's orders a page at a time, keyed by maxorderid. Status "1" gives an empty,
     * non-null list. Any other status passes the server list through, and that list may itself be
     * null. A null reply or a failed request gives null, and so does a null status, because the
     * equals call then throws inside the try.
     */
    @Override
    public final ArrayList<OrderBean> getOrdersByUser(String userId, long lastOrderId) {
        ArrayList<OrderBean> listResult = null;
        String url = AppConfig.appRootDir + "/usercenter/order/alllist";
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                new BasicNameValuePair("userid", userId),
                new BasicNameValuePair("maxorderid", String.valueOf(lastOrderId))
        };
        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        try {
            AllOrderListResultBean response = (AllOrderListResultBean) httpClient.execute(httpPost, new AllOrderListParser());
            if (response != null) {
                if (response.getStatus().equals("1")) {
                    listResult = new ArrayList<OrderBean>();
                } else {
                    listResult = response.getOrderlist();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listResult;
    }

    /**
     * Posts a dish rating and comment. The result is true only when the reply status is 0, and a
     * null reply or any exception leaves it false.
     */
    @Override
    public final boolean submitOrderInfo(String restaurantid, String restaurantname, String dishid, String dishesname, String evaluaterank, String comment, String orderid, String tirecordid, String tidishesid) {
        boolean result = false;
        try {
            String url = AppConfig.appRootDir + "/dishes/comment";
            BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                    new BasicNameValuePair("restaurantid", restaurantid),
                    new BasicNameValuePair("restaurantname", restaurantname),
                    new BasicNameValuePair("dishid", dishid),
                    new BasicNameValuePair("dishesname", dishesname),
                    new BasicNameValuePair("evaluaterank", evaluaterank),
                    new BasicNameValuePair("comment", comment),
                    new BasicNameValuePair("orderid", orderid),
                    new BasicNameValuePair("tirecordid", tirecordid),
                    new BasicNameValuePair("tidishesid", tidishesid)
            };
            HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
            BaseRequestResultBean response = (BaseRequestResultBean) httpClient.execute(httpPost, new BaseRequestResultParser());
            if (response != null) {
                result = response.getStatus() == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Ids are joined with commas, for example {12, 40, 7} gives "12,40,7". An empty array sends
     * "". A null array throws before the try. Returns true only on status 0.
     */
    @Override
    public final boolean deleteUploadedOrders(long[] uploadedOrderIds) {
        boolean result = false;
        String url = AppConfig.appRootDir + "/usercenter/order/delete";
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[1];
        StringBuffer builder = new StringBuffer();
        for (int i = 0; i < uploadedOrderIds.length; i++) {
            builder.append(uploadedOrderIds[i]);
            if (i < uploadedOrderIds.length - 1) {
                builder.append(",");
            }
        }
        nameValuePairs[0] = new BasicNameValuePair("orderid", builder.toString());
        // The buffer is cleared only after toString has produced the value, so the pair already
        // holds the joined ids.
        builder.setLength(0);
        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        try {
            BaseRequestResultBean response = (BaseRequestResultBean) httpClient.execute(httpPost, new BaseRequestResultParser());
            if (response != null && response.getStatus() == 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pages through order pictures by maxpicid. Status "0" returns the server list and "1" an
     * empty list. Any other status or a null reply gives null. A null status throws inside the try
     * and also ends as null.
     */
    @Override
    public final ArrayList<PictureInfoBean> getOrderPictures(String userId, long lastPictureId) {
        ArrayList<PictureInfoBean> pictures = null;
        String url = AppConfig.appRootDir + "/usercenter/picture/list";
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                new BasicNameValuePair("userid", userId),
                new BasicNameValuePair("maxpicid", String.valueOf(lastPictureId)),
        };
        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        try {
            PictureInfoResultBean resultBean = (PictureInfoResultBean) httpClient.execute(httpPost, new PictureInfoParser());
            if (resultBean != null && resultBean.getStatus().equals("0")) {
                pictures = resultBean.getPicinfolist();
            } else if (resultBean != null && resultBean.getStatus().equals("1")) {
                pictures = new ArrayList<PictureInfoBean>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pictures;
    }

    /**
     * An order with no dish list returns true at once and sends nothing. Otherwise it posts the
     * same order fields as uploadOrder, except that it sends getRaw_id under orderid instead of
     * the local id. It also leaves out clientaddtime and showrecommendbtn.
     */
    @Override
    public final boolean updateUploadedOrder(OrderBean orderInfoBean) {
        boolean result = false;
        if (orderInfoBean.getDishes() == null) {
            String info = "order id = " + orderInfoBean.getId() + " has no dishes";
            result = true;
        } else {
            String url = AppConfig.appRootDir + "/usercenter/order/update";

            ArrayList<Object> dishes = new ArrayList<Object>();
            for (OrderDishBean dish : orderInfoBean.getDishes()) {
                dishes.add(OrderDataHelper.toDishParams(dish));
            }
            BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                    new BasicNameValuePair("city", String.valueOf(orderInfoBean.getCity_id())),
                    new BasicNameValuePair("restaurant", String.valueOf(orderInfoBean.getRestaurant_id())),
                    new BasicNameValuePair("restaurantname", orderInfoBean.getRestaurant_name()),
                    new BasicNameValuePair("orderid", String.valueOf(orderInfoBean.getRaw_id())),
                    new BasicNameValuePair("peoplenum", String.valueOf(orderInfoBean.getPeople_number())),
                    new BasicNameValuePair("purpose", String.valueOf(orderInfoBean.getPurpose())),
                    new BasicNameValuePair("clientupdatetime", "-1"),
                    new BasicNameValuePair("consumerprice", String.valueOf(orderInfoBean.getTotal_price())),
                    new BasicNameValuePair("averageprice", String.valueOf(orderInfoBean.getAverage_price())),
                    new BasicNameValuePair("consumerdishestype", orderInfoBean.getClassification_count()),
                    new BasicNameValuePair("disheslist", new Gson().toJson(dishes)),
                    new BasicNameValuePair("userid", orderInfoBean.getUser_id()),
                    new BasicNameValuePair("template", orderInfoBean.getRestaurant_template())
            };

            HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
            UpdateOrderResultBean response;
            try {
                response = (UpdateOrderResultBean) httpClient.execute(httpPost, new UpdateOrderResultParser());
                if (response != null) {
                    // The status is parsed as an integer, so "0" and "00" both count as success. A
                    // null or non-numeric status throws NumberFormatException, which the catch
                    // turns into false.
                    result = Integer.parseInt(response.getStatus()) == 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
