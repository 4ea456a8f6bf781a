/*
 * Declares the ordering-tips calls on a list of dishes and feedback submission. A dish-list search
 * step and a result step each return an OauthToken. Such a token can be turned into a string
 * description, and a person image can be looked up by picture and user.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderTipsBean;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.business.oauth.OauthToken;

import java.util.List;

public interface OrderTipsService {
    OrderTipsBean getOrderTips(List<DishBean> dishBeanList, String restaurantBean, String picUrl, double lc);
    boolean submitFeedback(String content, String contact);
    OauthToken searchDishList(String userId, String restaurantId, String dishName);
    OauthToken getDishListResult(String storeLoginId, String userId);
    String describeDishList(OauthToken token);
    PersonImageBean getPersonImage(String picId, String userId);
}
