/*
 * Declares the server side of orders: fetching a user's orders by timestamp, and uploading,
 * updating and deleting uploaded orders. It also fetches pictures for a task and submits order
 * info as separate string values. No method declares checked exceptions; results come back as
 * beans, lists or booleans.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.PictureInfoBean;
import com.belvodex.menu.beans.UploadOrderResultBean;

import java.util.ArrayList;

public interface OrderRemoteService {
    ArrayList<OrderBean> getOrdersByUser(String userId, long timestamp);
    UploadOrderResultBean uploadOrder(OrderBean orderBean);
    ArrayList<PictureInfoBean> getOrderPictures(String taskId, long deleteTime);
    boolean deleteUploadedOrders(long[] deletePrimaryKeys);
    boolean submitOrderInfo(String userId, String taskId, String peopleValue, String timeCostValue, String strokeValue, String secondValue, String dishName, String restaurantName, String lcValue);
    boolean updateUploadedOrder(OrderBean orderBean);
}
