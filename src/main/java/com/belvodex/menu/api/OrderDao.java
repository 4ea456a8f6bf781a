/*
 * Declares local storage of orders and their dishes. Orders are addressed both by a long local id
 * and by a string order code, and dishes by their own long id. Writes update single fields,
 * status, payment times or dish state, and most answer with a boolean for success. Reads return
 * beans, lists, id arrays, counts or raw Cursors.
 */
package com.belvodex.menu.api;

import android.database.Cursor;
import android.net.Uri;

import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;

import java.util.ArrayList;
import java.util.List;

public interface OrderDao {

    /**
     * Answers with a Uri rather than a boolean or numeric id, unlike the other writes here.
     */
    Uri insertOrder(OrderBean order);

    boolean deleteOrder(long orderId);

    boolean deleteOrders(long[] orderIds);

    /**
     * Takes both the dishes to add and the dishes to remove in one call, together with the new
     * prices, discount text, time and bookId.
     */
    boolean updateOrder(long orderId, double totalPrice, double originalPrice,
            String discountInfo, ArrayList<OrderDishBean> newDishes,
            ArrayList<OrderDishBean> deletedDishes, long timeTakenOrder, int bookId);

    boolean markOrderUploaded(long orderId);

    boolean updateOrderStatus(long orderId, long newStatus, int uploadStatus, int bookId);

    boolean updateOrderPayment(long orderId, long timeEndOrder, long timePayOrder);

    boolean updateOrderField(long orderId, String verifyResult);

    boolean updateOrderNote(long orderId, String note);

    boolean updateOrderValue(long orderId, String value);

    boolean updateOrderByCode(String orderCode, String learningpush, String remoteUrl);

    boolean updateOrderDishState(long orderDishId, long dishState, String reviewFailDesc, int orderDishScore);

    boolean insertOrderDishes(ArrayList<OrderDishBean> orderDishes);

    OrderBean getOrderById(long orderId);

    OrderBean getOrderByCode(String orderCode);

    ArrayList<OrderBean> getAllOrders();

    ArrayList<OrderBean> getPendingOrders();

    ArrayList<OrderBean> getUploadedOrders();

    long[] getOrderIdsByUser(String userId);

    String[] getOrderServerIds(long orderId);

    boolean isOrderDeleted(long orderId);

    boolean hasOrder(String orderCode);

    int countOrders(String userId);

    List<OrderDishBean> getDishesByCode(String orderCode);

    ArrayList<OrderDishBean> getOrderDishesById(long orderDishId);

    ArrayList<OrderDishBean> getOrderDishes(long orderId);

    int countOrderDishes(String userId);

    /**
     * Each Cursor returned by these four queries is an Android Cursor, which whoever receives it
     * must close.
     */
    Cursor queryOrderCursorById(long orderId);

    Cursor queryOrdersCursor(String userId);

    Cursor queryOrderDishesCursor(long orderId);

    Cursor queryOrdersByCode(String orderCode);
}
