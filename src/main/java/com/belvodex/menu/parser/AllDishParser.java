/*
 * Turns the full-dish response into an AllDishResultBean holding top-level status fields, a tree
 * of tabs, and a dish list built by DishJsonParser.parseRandomDishList from the "b" array. In the
 * tree, tabs hold sift entries and sift entries hold class entries. Tabs, sift entries and class
 * entries each carry a list of dish ids. The static helpers each descend one level of that tree
 * and share only parseDishIds. Any JSON type mismatch throws JSONException out of parse, and all
 * partial results are discarded.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.AllDishClassBean;
import com.belvodex.menu.beans.AllDishResultBean;
import com.belvodex.menu.beans.AllDishSiftBean;
import com.belvodex.menu.beans.AllDishTabBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : 全部菜品解析类
 */
public final class AllDishParser extends AbstractJsonParser<AllDishResultBean> {

    /**
     * Returns null for null or empty input. Otherwise every key is optional, and a missing key
     * leaves that bean field unset.
     */
    @Override
    public final AllDishResultBean parse(String jsonString)
            throws JSONException {
        AllDishResultBean bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new AllDishResultBean();

        // Malformed text throws JSONException here, before any field is set.
        JSONObject json = new JSONObject(jsonString);
        if (json.has("f")) {
            bean.setStatus(json.getString("f"));
        }
        if (json.has("g")) {
            bean.setStatusmsg(json.getString("g"));
        }
        if (json.has("c")) {
            bean.setTablist(parseTabs(json.getJSONArray("c")));
        }
        if (json.has("d")) {
            bean.setPhone(json.getString("d"));
        }
        // Keys "h" and "i" must be read before "b", because the dish list is built from the random
        // value and common path already stored on the bean. If either key is absent, whatever the
        // bean holds for that field is passed along unset.
        if (json.has("h")) {
            bean.setRandom(json.getInt("h"));
        }
        if (json.has("i")) {
            bean.setCommonpath(json.getString("i"));
        }
        if (json.has("b")) {
            bean.setDishlist(DishJsonParser.parseRandomDishList(json.getJSONArray("b"),
                    bean.getRandom(), bean.getCommonpath()));
        }

        return bean;
    }

    /**
     * Builds one tab per array element, in array order. Every element must be a JSON object, or
     * getJSONObject throws.
     */
    private static List<AllDishTabBean> parseTabs(JSONArray jArray) throws JSONException {
        List<AllDishTabBean> tabList = new ArrayList<AllDishTabBean>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject object = jArray.getJSONObject(i);
            AllDishTabBean bean = new AllDishTabBean();
            if (object.has("a")) {
                bean.setId(object.getString("a"));
            }

            if (object.has("b")) {
                bean.setName(object.getString("b"));
            }
            if (object.has("d")) {
                // Sift entries are parsed by parseSifts, which in turn descends into parseClasses
                // for its "d" array.
                bean.setSiftlist(parseSifts(object.getJSONArray("d")));
            }
            if (object.has("e")) {
                bean.setDishlist(parseDishIds(object.getJSONArray("e")));
            }
            tabList.add(bean);
        }
        return tabList;
    }

    private static List<AllDishSiftBean> parseSifts(JSONArray jArray) throws JSONException {
        List<AllDishSiftBean> siftList = new ArrayList<AllDishSiftBean>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject object = jArray.getJSONObject(i);
            AllDishSiftBean bean = new AllDishSiftBean();
            if (object.has("b")) {
                bean.setSiftid(object.getString("b"));
            }

            if (object.has("c")) {
                bean.setSifttab(object.getString("c"));
            }
            if (object.has("d")) {
                bean.setClasslist(parseClasses(object.getJSONArray("d")));
            }
            if (object.has("e")) {
                bean.setDishlist(parseDishIds(object.getJSONArray("e")));
            }
            siftList.add(bean);
        }
        return siftList;
    }

    private static List<AllDishClassBean> parseClasses(JSONArray jArray) throws JSONException {
        List<AllDishClassBean> classList = new ArrayList<AllDishClassBean>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject object = jArray.getJSONObject(i);
            AllDishClassBean bean = new AllDishClassBean();
            if (object.has("b")) {
                // getLong also accepts a numeric string, so "12" becomes 12. A non-numeric value
                // throws JSONException.
                bean.setId(object.getLong("b"));
            }

            if (object.has("c")) {
                bean.setName(object.getString("c"));
            }
            if (object.has("e")) {
                bean.setDishlist(parseDishIds(object.getJSONArray("e")));
            }
            classList.add(bean);
        }
        return classList;
    }

    /**
     * Keeps ids in array order and keeps duplicates. An empty array yields an empty list, not
     * null.
     */
    private static List<Long> parseDishIds(JSONArray jArray) throws JSONException {
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < jArray.length(); i++) {
            ids.add(jArray.getLong(i));
        }
        return ids;
    }
}
