/*
 * Parses an order-list response into an AllOrderListResultBean, mapping each order's JSON keys
 * onto OrderBean setters whose names differ from the keys, such as peoplenum to people number.
 * Dish entries arrive as embedded JSON text that Gson turns into DishListParamsBean objects.
 * OrderDataHelper then converts each of those into an OrderDishBean. parse only delegates to
 * parseOrderList, which does all the work.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.AllOrderListResultBean;
import com.belvodex.menu.beans.DishListParamsBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : 订单列表的Parser
 */
public final class AllOrderListParser extends AbstractJsonParser<AllOrderListResultBean> {

    /**
     * Returns null for null or empty text. A malformed top-level document or a non-array orderlist
     * throws JSONException, but a failure inside one order only drops that order.
     */
    private AllOrderListResultBean parseOrderList(String jsonString)
            throws JSONException {

        AllOrderListResultBean bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new AllOrderListResultBean();

        JSONObject json = new JSONObject(jsonString);

        // The order list is set only when the key exists, so a response without it leaves the
        // bean's list unset rather than empty.
        if (json.has("orderlist")) {
            JSONArray jsonArray = json.getJSONArray("orderlist");
            ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each order is parsed in its own try block. Any exception, including a
                // JSONException from a wrong-typed field or a Gson syntax error in disheslist,
                // skips that one order after printing the stack trace, and later orders are still
                // parsed. Because the order is added only at the end of the block, a half-filled
                // order is never added.
                try{
                OrderBean order = new OrderBean();

                JSONObject jorder = jsonArray.getJSONObject(i);

                if (jorder.has("id")) {
                    order.setRaw_id(jorder.getLong("id"));
                }
                if (jorder.has("consumerdishestype")) {
                    // The dish-type count is kept as the raw string, not converted to a number.
                    String str = jorder.getString("consumerdishestype");
                    order.setClassification_count(str);
                }
                if (jorder.has("cityid")) {
                    order.setCity_id(jorder.getInt("cityid"));
                }

                if (jorder.has("mobileid")) {
                    order.setDevice_id(jorder.getString("mobileid"));
                }

                if (jorder.has("template")) {
                    order.setRestaurant_template(jorder.getString("template"));
                }
                if (jorder.has("restaurantid")) {
                    order.setRestaurant_id(jorder.getString("restaurantid"));
                }
                if (jorder.has("restaurantname")) {
                    order.setRestaurant_name(jorder.getString("restaurantname"));
                }
                if (jorder.has("peoplenum")) {
                    order.setPeople_number(jorder.getInt("peoplenum"));
                }
                if (jorder.has("purpose")) {
                    order.setPurpose(jorder.getInt("purpose"));
                }
                if (jorder.has("consumerprice")) {
                    // Prices are read as doubles, so an integer price such as 30 becomes 30.0.
                    order.setTotal_price(jorder.getDouble("consumerprice"));
                }
                if (jorder.has("averageprice")) {
                    order.setAverage_price(jorder.getDouble("averageprice"));
                }
                if (jorder.has("clientaddtime")) {
                    order.setAdd_time(jorder.getLong("clientaddtime"));
                }
                if (jorder.has("clientupdatetime")) {
                    // 补上修改时间
                    order.setModity_time(jorder.getLong("clientupdatetime"));
                }
                
                if(jorder.has("delstatus")){
                    order.setDelstatus(jorder.getInt("delstatus"));
                }
                // The response key is read exactly as spelled here, tirecoredId, and its value
                // goes to setTirecordId.
                if(jorder.has("tirecoredId")){
                    order.setTirecordId(jorder.getLong("tirecoredId"));
                }

                if (jorder.has("disheslist")) {
                    // getString returns the field's text. If the server sent a nested array
                    // instead of a string, Android's org.json returns that array's JSON text, so
                    // Gson can parse either form.
                    String jsonDishList = jorder.getString("disheslist");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds DishListParamsBean objects rather than maps.
                    Gson gson = new Gson();
                    List<DishListParamsBean> paramsList = gson.fromJson(jsonDishList,
                            new TypeToken<List<DishListParamsBean>>() {
                                }.getType());
                    
                    ArrayList<OrderDishBean> dishList = new ArrayList<OrderDishBean>();
                    
                    // Gson yields null for an empty or "null" list, which leaves the order with no dishes.
                    if (paramsList != null)
                    for(DishListParamsBean dish:paramsList){
                        dishList.add(OrderDataHelper.toOrderDishFromParams(dish));
                    }
                    // Dishes are set whenever the key exists, even if the resulting list is empty.
                    order.setDishes(dishList);
                }
                if (jorder.has("recommend_btn")){
                    order.setRecommendBtn(jorder.getString("recommend_btn"));
                }
                if (jorder.has("source")){
                    order.setSource(jorder.getString("source"));
                }
                orderList.add(order);
                
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
            bean.setOrderlist(orderList);
        }

        // Status fields are read after the orders, but since each key is looked up by name, their
        // position in the JSON text does not matter.
        if (json.has("status")) {
            String str = json.getString("status");
            bean.setStatus(str);
        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            bean.setStatusmsg(str);
        }

        return bean;
    }

    @Override
    public final AllOrderListResultBean parse(String jsonString)
            throws JSONException {
        // Delegates entirely, so null or empty input yields null.
        return parseOrderList(jsonString);
    }
}
