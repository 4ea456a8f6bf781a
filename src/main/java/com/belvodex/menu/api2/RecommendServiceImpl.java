/*
 * Requests and edits a one-key recommended menu for a restaurant. getQuickMenu fetches a menu, and
 * addDishToQuickMenu asks for a replacement given every dish id already on the menu.
 * updateQuickMenu sends the classify headers with the dishes the user keeps, then merges the
 * server's new dishes back into the caller's menu. Each request carries the restaurant's id,
 * people count, purpose, template and price, plus the current city from Application's location
 * info. None of the three public methods catches exceptions from the request.
 */
package com.belvodex.menu.api2;

import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.QuickMenuRepository;
import com.belvodex.menu.parser.QuickMenuParser;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.AppConfig;
import com.google.gson.Gson;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class RecommendServiceImpl implements QuickMenuRepository {

    /**
     * Set once in the constructor from Application and shared by every request.
     */
    private BaseHttpClient httpClient;
    int retryCount = 4;

    public RecommendServiceImpl() {
        this.httpClient = Application.getNetworkClient();
    }

    /**
     * Joins the positive ids of every dish in every classify with commas and skips ids of zero or
     * below. For example, dishes 5, 0 and 9 give "5,9", and an empty menu gives "". The
     * deleteCharAt call drops the trailing comma left by the loop.
     */
    private static String joinAllDishIds(List<QuickMenuBean.DishClassify> data) {
        StringBuilder builder = new StringBuilder(4096);
        for (QuickMenuBean.DishClassify classify : data) {
            for (DishBean dishBean : classify.getDishesinfos()) {
                if (dishBean.getId() > 0)
                    builder.append(dishBean.getId()).append(",");
            }
        }
        if (builder.length() > 0) {
            builder = builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Uses the same joining rule over a flat list, and a null or empty list gives "".
     */
    private static String joinDishIds(List<DishBean> data) {
        StringBuilder builder = new StringBuilder();
        if (data != null && data.size() > 0) {
            for (DishBean dishBean : data) {
                if (dishBean.getId() > 0)
                    builder.append(dishBean.getId()).append(",");
            }
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * An empty or null price is sent as "0". ref is "history" only when the restaurant bean
     * reports isHistory, otherwise "". The parsed menu is returned without checking its status.
     */
    @Override
    public final QuickMenuBean getQuickMenu(RestaurantBean restaurantBean) {
        String url = AppConfig.appRootDir + "/recommend/onekey";
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                new BasicNameValuePair("restaurantid", String.valueOf(restaurantBean.getId())),
                new BasicNameValuePair("peoplenum", String.valueOf(restaurantBean.getPeoplenum())),
                new BasicNameValuePair("purpose", String.valueOf(restaurantBean.getPurpose())),
                new BasicNameValuePair("template", restaurantBean.getTemplate()),
                new BasicNameValuePair("price", (TextUtils.isEmpty(restaurantBean.getPrice())) ? "0" : restaurantBean.getPrice()),
                new BasicNameValuePair("city", Application.getAppServices().getLocationInfo().getCityId()),
                new BasicNameValuePair("ref", restaurantBean.isHistory() ? "history" : "")
        };
        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        QuickMenuBean response = (QuickMenuBean) httpClient.execute(httpPost, new QuickMenuParser());
        return response;
    }

    /**
     * Sends all current dish ids together with the requested dish's id and its classificationshow
     * value. The server's menu is returned as is, and the caller's menuBean is only read.
     */
    @Override
    public final QuickMenuBean addDishToQuickMenu(RestaurantBean restaurantBean, DishBean dishBean, QuickMenuBean menuBean) {
        String url = AppConfig.appRootDir + "/recommend/replacedishes";
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                new BasicNameValuePair("restaurantid", String.valueOf(restaurantBean.getId())),
                new BasicNameValuePair("peoplenum", String.valueOf(restaurantBean.getPeoplenum())),
                new BasicNameValuePair("purpose", String.valueOf(restaurantBean.getPurpose())),
                new BasicNameValuePair("template", restaurantBean.getTemplate()),
                new BasicNameValuePair("city", Application.getAppServices().getLocationInfo().getCityId()),
                new BasicNameValuePair("dishids", joinAllDishIds(menuBean.getDishlist())),
                new BasicNameValuePair("dishid", String.valueOf(dishBean.getId())),
                new BasicNameValuePair("price", (TextUtils.isEmpty(restaurantBean.getPrice())) ? "0" : restaurantBean.getPrice()),
                new BasicNameValuePair("classificationshow", dishBean.getClassificationshow() + "")
        };
        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        QuickMenuBean response = (QuickMenuBean) httpClient.execute(httpPost, new QuickMenuParser());
        return response;
    }

    /**
     * Serialises the header list with Gson. A failure is printed and gives "", so the request
     * still goes out with an empty classifyvos.
     */
    private static String generateJson(List<QuickMenuBean.DishClassify> data) {
        String disHeadlisttStr = "";
        try {
            Gson dishTagsGson = new Gson();
            disHeadlisttStr = dishTagsGson.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disHeadlisttStr;
    }

    /**
     * Copies the classify headers without their dishes. Dishes that appear in {@code dishBeanList}
     * are recorded in {@code keepDishes} together with their classify index and are not counted
     * in the copied dishes count.
     */
    private static List<QuickMenuBean.DishClassify> clearDishes(List<QuickMenuBean.DishClassify> classifies, List<DishBean> dishBeanList, List<Object[]> keepDishes) {
        List<QuickMenuBean.DishClassify> disHeadlisttList = new ArrayList<QuickMenuBean.DishClassify>();
        int c = classifies.size();
        for (int index = 0; index < c; index++) {
            QuickMenuBean.DishClassify classify = classifies.get(index);
            // The count starts from the header's own count and drops by one per match. For
            // example, a classify with count 5 holding two kept dishes gets a count of 3. Because
            // the loops are nested, a kept id listed twice is recorded and subtracted twice.
            int clientcount = classify.getDishesCount();
            if (classify.getDishesinfos().size() > 0 && dishBeanList != null && dishBeanList.size() > 0) {
                for (DishBean dish : classify.getDishesinfos()) {
                    for (DishBean keptDish : dishBeanList) {
                        if (dish.getId() == keptDish.getId()) {
                            // The classify index is stored with the dish so updateQuickMenu can
                            // put it back into the same classify.
                            keepDishes.add(new Object[]{index, dish});
                            clientcount--;
                        }
                    }
                }
            }
            // The new header gets the header fields and the adjusted count, but no dishes are
            // copied into it.
            QuickMenuBean.DishClassify dishall = new QuickMenuBean.DishClassify();
            dishall.setClientshowid(classify.getClientshowid());
            dishall.setClientshowname(classify.getClientshowname());
            dishall.setCttemplateid(classify.getCttemplateid());
            dishall.setDishesCount(clientcount);
            dishall.setSecondaryclassifyid(classify.getSecondaryclassifyid());
            dishall.setSecondaryclassifyname(classify.getSecondaryclassifyname());
            dishall.setClassificationshow(classify.getClassificationshow());
            disHeadlisttList.add(dishall);
        }
        return disHeadlisttList;
    }

    @Override
    public final QuickMenuBean updateQuickMenu(RestaurantBean restaurantBean, QuickMenuBean menuBean, List<DishBean> dishBeanList) {

        // clearDishes must run before the request, because it both builds the headers sent as
        // classifyvos and fills keepDishes.
        List<Object[]> keepDishes = new ArrayList<Object[]>();
        List<QuickMenuBean.DishClassify> disHeadlisttList = clearDishes(menuBean.getDishlist(), dishBeanList, keepDishes);

        String disheslistStr = generateJson(disHeadlisttList);
        String url = AppConfig.appRootDir + "/recommend/changedishes";
        BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                new BasicNameValuePair("restaurantid", String.valueOf(restaurantBean.getId())),
                new BasicNameValuePair("peoplenum", String.valueOf(restaurantBean.getPeoplenum())),
                new BasicNameValuePair("purpose", String.valueOf(restaurantBean.getPurpose())),
                new BasicNameValuePair("template", restaurantBean.getTemplate()),
                new BasicNameValuePair("city", Application.getAppServices().getLocationInfo().getCityId()),
                new BasicNameValuePair("price", (TextUtils.isEmpty(restaurantBean.getPrice())) ? "0" : restaurantBean.getPrice()),
                new BasicNameValuePair("disheslist", joinDishIds(dishBeanList)),
                new BasicNameValuePair("classifyvos", disheslistStr),
        };
        HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
        QuickMenuBean response = (QuickMenuBean) httpClient.execute(httpPost, new QuickMenuParser());
        // The merge runs only when at least one dish was kept and the server reports status 0.
        // Otherwise the server's menu, or null, is returned unchanged. The merge edits the
        // caller's menuBean in place and returns it rather than the response.
        if (keepDishes.size() > 0 && response != null && response.getStatus() == 0) {
            // Every classify is emptied first, so the kept dishes go back in their original order
            // ahead of the server's new ones.
            for (QuickMenuBean.DishClassify classify : menuBean.getDishlist()) {
                classify.getDishesinfos().clear();
            }
            for (Object[] objects : keepDishes) {
                menuBean.getDishlist().get((int) objects[0]).getDishesinfos().add((DishBean) objects[1]);
            }

            // Each classify takes the dishes of the first server classify with the same
            // secondaryclassifyid. A classify with no match keeps only its kept dishes.
            for (QuickMenuBean.DishClassify classify : menuBean.getDishlist()) {
                for (QuickMenuBean.DishClassify c : response.getDishlist()) {
                    if (classify.getSecondaryclassifyid().equals(c.getSecondaryclassifyid())) {
                        classify.getDishesinfos().addAll(c.getDishesinfos());
                        break;
                    }
                }
            }

            return menuBean;
        }
        return response;
    }


}
