/*
 * Reads and writes orders and their dishes through a content provider, using an orders URI and a
 * dishes URI under one authority. Multi-row writes are collected as ContentProviderOperation lists
 * and sent in a single applyBatch call. This lets a new order row and its dish rows be written
 * together, with each dish pointing back at the order row created earlier in the same batch.
 * Orders are hidden by setting a deleted flag rather than removed, and several queries filter on
 * it. Methods returning a Cursor leave closing it to the caller, and several writes choose columns
 * or match keys from a purpose or is_order value.
 */
package com.belvodex.menu.storage;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.belvodex.menu.api.OrderDao;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OrderDao directly on the ContentResolver of the given context and caches no rows, so
 * each call sees the provider's current data.
 */
public final class OrderRepository implements OrderDao {

    /**
     * Only getContentResolver is used from it, and the context passed in stays referenced for as
     * long as the repository lives.
     */
    private Context context;

    public OrderRepository(Context context) {
        this.context = context;
    }

    @Override
    public Cursor queryOrdersCursor(String code) {
        // Lists one user's orders whose deleted flag is 0, newest add_time first with raw_id
        // breaking ties; the null projection returns every column and the caller owns and closes
        // the cursor.
        return context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), null, "user_id = ? AND deleted = 0", new String[]{code}, "add_time DESC ,raw_id DESC");
    }

    @Override
    public Uri insertOrder(OrderBean order) {
        // Any failure, whether a provider exception or a null dish list hit by the loop below,
        // ends in a null return instead of a thrown exception.
        try {
            // 构建一个内容提供方操作的批量集合
            ArrayList<ContentProviderOperation> operationBatch = new ArrayList<>();

            // 第1个写操作：插入订单主表，此处获取订单主表插入记录的索引号
            int index = operationBatch.size();

            // The order insert is placed first, at index 0 of the empty batch, so later dish
            // inserts can use withValueBackReference to fill order_id from the id in the URI that
            // this insert returns.
            ContentProviderOperation.Builder builder  = ContentProviderOperation.newInsert(Uri.parse("content://com.belvodex.menu.provider/orders"));
            ContentValues values = new ContentValues();

            // A ticket-source order is pushed into the non-zero is_order branch whatever is_order
            // held before, and the bean itself is changed, so the caller also sees is_order = 1
            // afterwards.
            if ("ticket".equals(order.getSource())) { //小票拍摄上传流程
                order.setIs_order(1);
            }

            // is_order 0 copies bean fields as they are; any other value takes the else branch,
            // which swaps empty strings and non-positive ids for defaults and blanks most
            // descriptive dish columns.
            if (order.getIs_order() == 0) {

                values.put("device_id", order.getDevice_id());

                // A negative raw_id is simply not put into the values, while 0 is still written.
                // Example: raw_id -1 leaves the column unset, raw_id 0 writes 0.
                if (order.getRaw_id() >= 0)
                    values.put("raw_id", order.getRaw_id());       //订单原始ID
                values.put("user_id", order.getUser_id());
                values.put("city_id", order.getCity_id());         //城市ID
                values.put("restaurant_id", order.getRestaurant_id());
                values.put("restaurant_name", order.getRestaurant_name());
                values.put("restaurant_template", order.getRestaurant_template());
                values.put("add_time", order.getAdd_time());
                values.put("modify_time", order.getModity_time());
                values.put("people_number", order.getPeople_number());
                values.put("average_price", order.getAverage_price());
                values.put("total_price", order.getTotal_price());
                values.put("classification_count", order.getClassification_count());
                // The boolean uploaded state is stored as 1 or 0.
                values.put("uploaded", order.getUploaded() ? 1 : 0);
                values.put("purpose", order.getPurpose());
                values.put("recommend_btn", order.getRecommendBtn());
                values.put("is_order", order.getIs_order());
                values.put("tirecoredid", order.getTirecordId());

                // The order insert has to be in the batch before any dish insert, because a back
                // reference can only point at an earlier operation.
                operationBatch.add(builder.withValues(values).build());
                // 获取订单菜肴以后，添加到写操作集合里面
                List<OrderDishBean> dishes = order.getDishes();
                // One insert per dish, each linked to the new order through the back reference at
                // index; an empty list stores an order with no dishes.
                for(OrderDishBean orderDish : dishes) {
                    operationBatch.add(ContentProviderOperation
                            .newInsert(Uri.parse("content://com.belvodex.menu.provider/dishes"))
                            .withValue("raw_id", orderDish.getRaw_id())
                            .withValueBackReference("order_id", index)
                            .withValue("name", orderDish.getName())
                            .withValue("label", orderDish.getLabel())
                            .withValue("classshow", orderDish.getClassshow())
                            .withValue("classshowname", orderDish.getClassshowname())
                            .withValue("price", orderDish.getPrice())
                            .withValue("method", orderDish.getMethod())
                            .withValue("unit", orderDish.getUnit())
                            .withValue("count", orderDish.getCount())
                            .withValue("praised", orderDish.getPraised())
                            .withValue("image_path", orderDish.getImage_path())
                            .withValue("tidishesid", orderDish.getTidishesid())
                            .withValue("image_uploaded", orderDish.getImage_uploaded() ? 1 : 0)
                            .build());
                }
            } else { //小票拍摄流程
                // In this branch null or empty strings are written as empty strings, so these text
                // columns get a non-null value.
                if (!TextUtils.isEmpty(order.getDevice_id())) {
                    values.put("device_id", order.getDevice_id());
                } else {
                    values.put("device_id", "");
                }
                // Unlike the first branch, a raw_id of 0 or below is stored as -1 here. Example:
                // raw_id 0 gives -1, raw_id 57 gives 57.
                if (order.getRaw_id() > 0)
                    values.put("raw_id", order.getRaw_id());       //订单原始ID
                else
                    values.put("raw_id", -1);

                if (!TextUtils.isEmpty(order.getUser_id())) {
                    values.put("user_id", order.getUser_id());
                } else {
                    values.put("user_id", "");
                }
                // Non-positive city ids are stored as -1, matching the raw_id rule above.
                if (order.getCity_id() > 0) {
                    values.put("city_id", order.getCity_id());         //城市ID
                } else {
                    values.put("city_id", -1);
                }
                if (TextUtils.isEmpty(order.getRestaurant_id())) {
                    values.put("restaurant_id", "");
                } else {
                    values.put("restaurant_id", order.getRestaurant_id());
                }
                if (TextUtils.isEmpty(order.getRestaurant_name())) {
                    values.put("restaurant_name", "");
                } else {
                    values.put("restaurant_name", order.getRestaurant_name());
                }

                if (TextUtils.isEmpty(order.getRestaurant_template())) {
                    values.put("restaurant_template", "");
                } else {
                    values.put("restaurant_template", order.getRestaurant_template());
                }
                if (order.getAdd_time() == 0) {
                    values.put("add_time", 0);
                } else {
                    values.put("add_time", order.getAdd_time());
                }

                if (order.getModity_time() == 0) {
                    values.put("modify_time", 0);
                } else {
                    values.put("modify_time", order.getModity_time());
                }
                if (order.getPeople_number() == 0) {
                    values.put("people_number", 0);
                } else {
                    values.put("people_number", order.getPeople_number());
                }

                if (order.getAverage_price() == 0) {
                    values.put("average_price", 0);
                } else {
                    values.put("average_price", order.getAverage_price());
                }
                order.getTotal_price();
                values.put("total_price", order.getTotal_price());
                if (TextUtils.isEmpty(order.getClassification_count())) {
                    values.put("classification_count", "");
                } else {
                    values.put("classification_count", order.getClassification_count());
                }
                values.put("uploaded", order.getUploaded() ? 1 : 0);
                values.put("purpose", order.getPurpose());
                // recommend_btn is written as an empty string in this flow rather than taken from
                // the bean.
                values.put("recommend_btn", "");
                values.put("is_order", order.getIs_order());
                values.put("tirecoredid", order.getTirecordId());

                operationBatch.add(builder.withValues(values).build());

                List<OrderDishBean> dishes = order.getDishes();
                // Dish rows here keep name, price, count, image path, comment, rating and
                // tidishesid, while label, classshow, classshowname, method, unit and praised are
                // written as empty strings.
                for (OrderDishBean orderDish : dishes) {
                    operationBatch.add(ContentProviderOperation
                            .newInsert(Uri.parse("content://com.belvodex.menu.provider/dishes"))
                            .withValue("raw_id", orderDish.getRaw_id())
                            .withValueBackReference("order_id", index)
                            .withValue("name", orderDish.getName())
                            .withValue("label", "")
                            .withValue("classshow", "")
                            .withValue("classshowname", "")
                            .withValue("price", orderDish.getPrice())
                            .withValue("method", "")
                            .withValue("unit", "")
                            .withValue("count", orderDish.getCount())
                            .withValue("praised", "")
                            .withValue("image_path", orderDish.getImage_path())
                            .withValue("comment", orderDish.getDishcomment())
                            .withValue("envaluate_rank", orderDish.getEvaluaterank())
                            .withValue("tidishesid", orderDish.getTidishesid())
                            .withValue("image_uploaded", orderDish.getImage_uploaded() ? 1 : 0)
                            .build());
                }
            }

            // applyBatch sends the whole list in one call, and its results come back in the same
            // order as the operations.
            ContentProviderResult[] results = context.getContentResolver().applyBatch("com.belvodex.menu.provider", operationBatch);

            // results[index] belongs to the order insert, so the returned URI names the new order
            // row, not a dish row.
            return results[index].uri;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns only _id and raw_id of orders with deleted = 1 and a non-negative raw_id.
     * deleteOrder writes that value; rows that deleteOrders marks with -1 are not returned.
     */
    @Override
    public ArrayList<OrderBean> getAllOrders() {
        ArrayList<OrderBean> result = null;
        // A null cursor leaves result null, so callers must tell a null return apart from an empty
        // list.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), new String[]{"_id", "raw_id"}, "raw_id >= 0 AND deleted = 1", null, null);
        if (cursor != null) {
            result = new ArrayList<OrderBean>();
            if (cursor.moveToFirst()) {
                do {
                    OrderBean orderBean = new OrderBean();
                    orderBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    orderBean.setRaw_id(cursor.getLong(cursor.getColumnIndex("raw_id")));
                    result.add(orderBean);
                } while (cursor.moveToNext());
            }
            // The cursor is closed here because only the copied beans leave the method.
            if (!cursor.isClosed())
                cursor.close();
        }
        return result;
    }

    @Override
    public boolean deleteOrder(long rawId) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        // True only when a row changed, so an unknown id yields false.
        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/orders"), values, "_id = " + rawId, null);
        return result > 0;
    }

    /**
     * Brings an order's stored dishes in line with an edited list. Old dishes also present in
     * newdishes are updated when their count differs, and old dishes not found are deleted.
     * Whatever remains in newdishes afterwards is inserted. Both lists are changed in place:
     * matched items leave newdishes and unmatched ones leave odishes.
     */
    @Override
    public boolean updateOrder(long orderId, double totalPrice, double averagePrice, String classficationCount, ArrayList<OrderDishBean> newdishes, ArrayList<OrderDishBean> odishes, long modifyTime, int purpose) {
        ArrayList<ContentProviderOperation> operationBatch = new ArrayList<>();

        // purpose 0 writes the real totals and full dish details; any other purpose writes empty
        // strings for the order totals and stores only names, counts, comments, ratings and ids
        // for new dishes.
        if (0 == purpose) {

            /** 更新主数据库表 */
            operationBatch.add(ContentProviderOperation
                    .newUpdate(Uri.parse("content://com.belvodex.menu.provider/orders"))
                    .withValue("total_price", totalPrice)
                    .withValue("average_price", averagePrice)
                    .withValue("modify_time", modifyTime)
                    .withValue("classification_count", classficationCount)
                    .withSelection("_id = " + orderId, null)
                    .build());

            /** 更新主菜单表 */
            if (odishes != null) {
                // Both loops run backwards so removing an element by index does not shift elements
                // still to be visited. Example: odishes [A, B, C] and newdishes [C, A]: C matches
                // and leaves newdishes, B finds nothing and gets a delete, A matches. newdishes
                // ends empty, so nothing is inserted.
                for (int i = odishes.size() - 1; i >= 0; i--) {
                    OrderDishBean oldDish = odishes.get(i);
                    boolean bFind = false;
                    for (int j = newdishes.size() - 1; j >= 0; j--) {
                        OrderDishBean newDish = newdishes.get(j);
                        // Matching relies on OrderDishBean.equals; once matched, the stored row is
                        // found by order id plus raw_id rather than by _id.
                        if (oldDish.equals(newDish)) {
                            if (oldDish.getCount() != newDish.getCount()) {
                                operationBatch.add(ContentProviderOperation.
                                        newUpdate(Uri.parse("content://com.belvodex.menu.provider/dishes")).
                                        withValue("count", newDish.getCount()).
                                        withSelection("order_id = ? AND raw_id = ?",
                                                new String[]{String.valueOf(orderId), String.valueOf(newDish.getRaw_id())}).
                                        build()
                                );
                            }
                            // Removing the match keeps it out of the insert loop below and stops a
                            // second old dish from matching the same new entry.
                            newdishes.remove(j);

                            bFind = true;
                            break;
                        }
                    }
                    // An old dish with no counterpart is deleted by its own _id.
                    if (!bFind) {
                        operationBatch.add(ContentProviderOperation
                                .newDelete(Uri.parse("content://com.belvodex.menu.provider/dishes"))
                                .withSelection("_id = " + oldDish.getId(), null)
                                .build());
                        odishes.remove(i);
                    }
                }
            }

            // Only new dishes left unmatched reach here; order_id is the known orderId because the
            // order row already exists, so no back reference is needed.
            if (newdishes != null) {
                for (OrderDishBean orderDishBean : newdishes) {
                    operationBatch.add(ContentProviderOperation
                            .newInsert(Uri.parse("content://com.belvodex.menu.provider/dishes"))
                            .withValue("raw_id", orderDishBean.getRaw_id())
                            .withValue("order_id", orderId)
                            .withValue("name", orderDishBean.getName())
                            .withValue("label", orderDishBean.getLabel())
                            .withValue("classshow", orderDishBean.getClassshow())
                            .withValue("classshowname", orderDishBean.getClassshowname())
                            .withValue("price", orderDishBean.getPrice())
                            .withValue("method", orderDishBean.getMethod())
                            .withValue("unit", orderDishBean.getUnit())
                            .withValue("count", orderDishBean.getCount())
                            .withValue("praised", orderDishBean.getPraised())
                            .withValue("image_path", orderDishBean.getImage_path())
                            .withValue("comment", orderDishBean.getDishcomment())
                            .withValue("envaluate_rank", orderDishBean.getEvaluaterank())
                            .withValue("tidishesid", orderDishBean.getTidishesid())
                            .withValue("image_uploaded", orderDishBean.getImage_uploaded() ? 1 : 0)
                            .build());
                }
            }
        } else {
            // For a non-zero purpose the totals, average and modify_time are written as empty
            // strings.
            operationBatch.add(ContentProviderOperation
                    .newUpdate(Uri.parse("content://com.belvodex.menu.provider/orders"))
                    .withValue("total_price", "")
                    .withValue("average_price", "")
                    .withValue("modify_time", "")
                    .withValue("classification_count", "")
                    .withSelection("_id = " + orderId, null)
                    .build());

            if (odishes != null) {
                for (int i = odishes.size() - 1; i >= 0; i--) {
                    OrderDishBean oldDish = odishes.get(i);
                    boolean bFind = false;
                    for (int j = newdishes.size() - 1; j >= 0; j--) {
                        OrderDishBean newDish = newdishes.get(j);
                        if (oldDish.equals(newDish)) {
                            // Comment and rating are written in the same update only when the
                            // count differs; a dish with an unchanged count keeps its stored
                            // comment and rating.
                            if (oldDish.getCount() != newDish.getCount()) {
                                operationBatch.add(ContentProviderOperation.
                                        newUpdate(Uri.parse("content://com.belvodex.menu.provider/dishes")).
                                        withValue("count", newDish.getCount()).
                                        withValue("comment", newDish.getDishcomment()). //评论
                                        withValue("envaluate_rank", newDish.getEvaluaterank()). //评分

                                        withSelection("order_id = ? AND raw_id = ?",
                                                new String[]{String.valueOf(orderId), String.valueOf(newDish.getRaw_id())}).
                                        build()
                                );
                            }
                            newdishes.remove(j);

                            bFind = true;
                            break;
                        }
                    }
                    if (!bFind) {
                        operationBatch.add(ContentProviderOperation
                                .newDelete(Uri.parse("content://com.belvodex.menu.provider/dishes"))
                                .withSelection("_id = " + oldDish.getId(), null)
                                .build());
                        odishes.remove(i);
                    }
                }
            }

            if (newdishes != null) {
                for (OrderDishBean orderDishBean : newdishes) {
                    // Price and the descriptive columns are written as empty strings and
                    // image_path as null for these rows.
                    operationBatch.add(ContentProviderOperation
                            .newInsert(Uri.parse("content://com.belvodex.menu.provider/dishes"))
                            .withValue("raw_id", orderDishBean.getRaw_id())
                            .withValue("order_id", orderId)
                            .withValue("name", orderDishBean.getName())
                            .withValue("label", "")
                            .withValue("classshow", "")
                            .withValue("classshowname", "")
                            .withValue("price", "")
                            .withValue("method", "")
                            .withValue("unit", "")
                            .withValue("count", orderDishBean.getCount())
                            .withValue("praised", "")
                            .withValue("image_path", null)
                            .withValue("comment", orderDishBean.getDishcomment())
                            .withValue("envaluate_rank", orderDishBean.getEvaluaterank())
                            .withValue("tidishesid", orderDishBean.getTidishesid())
                            .withValue("image_uploaded", orderDishBean.getImage_uploaded() ? 1 : 0)
                            .build());
                }
            }
        }
        // True only when applyBatch returns normally; RemoteException and
        // OperationApplicationException give false, while other runtime exceptions are not caught
        // here and reach the caller.
        boolean isSave = false;
        try {
            context.getContentResolver().applyBatch("com.belvodex.menu.provider", operationBatch);
            isSave = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return isSave;
    }

    @Override
    public boolean updateOrderStatus(long orderId, long itemId, int rank, int purpose) {
        int result = 0;
        if (0 == purpose) {
            ContentValues values = new ContentValues();
            values.put("envaluate_rank", rank > 0 ? rank : -1);

            result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values,
                    "order_id = ? AND raw_id = ?",
                    new String[]{String.valueOf(orderId), String.valueOf(itemId)});
        } else {
            ContentValues values = new ContentValues();
            values.put("envaluate_rank", rank > 0 ? rank : -1);

            result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values,
                    "order_id = ? AND tidishesid = ?",
                    new String[]{String.valueOf(orderId), String.valueOf(itemId)});
        }
        return result > 0;
    }

    @Override
    public boolean updateOrderPayment(long tirecordId, long rawId, long restaurantid) {
        ContentValues values = new ContentValues();
        values.put("raw_id", rawId);//修改订单主ID
        values.put("uploaded", 1);//赋值为1当订单上传完成
        values.put("add_time", restaurantid);
        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/orders"), values,
                "_id = ?", new String[]{String.valueOf(tirecordId)});

        return result > 0;
    }

    @Override
    public boolean updateOrderDishState(long orderId, long itemId, String comment, int purpose) {
        int result = 0;
        if (0 == purpose) {
            ContentValues values = new ContentValues();
            values.put("comment", comment);

            result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values,
                    "order_id = ? AND raw_id = ?",
                    new String[]{String.valueOf(orderId), String.valueOf(itemId)});
        } else {
            ContentValues values = new ContentValues();
            values.put("comment", comment);

            result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values,
                    "order_id = ? AND tidishesid = ?",
                    new String[]{String.valueOf(orderId), String.valueOf(itemId)});
        }
        return result > 0;
    }

    @Override
    public boolean updateOrderValue(long id, String remark) {
        ContentValues values = new ContentValues();
        values.put("image_path", remark);

        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values, "_id = " + id, null);
        return result > 0;
    }

    /**
     * Finds the order whose raw_id equals recordid and, if present, writes recommendbutton into
     * image_url of that order's dish with raw_id dishid. Returns false when the order is absent or
     * no dish row changed.
     */
    @Override
    public boolean updateOrderByCode(String dishid, String recordid, String recommendbutton) {
        //1. 先查看订单主表是否存在此记录
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"),
                new String[]{"_id"},
                "raw_id = ?",
                new String[]{recordid},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("image_url", recommendbutton);
                // The local _id is read as a string because it is passed straight on as a
                // selection argument.
                String orderid = cursor.getString(cursor.getColumnIndex("_id"));
                int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values,
                        "raw_id = ? AND order_id = ?",
                        new String[]{dishid, orderid});

                // The cursor is closed on this early-return path as well as after the if below.
                cursor.close();
                return result > 0;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Builds one update per dish whose image_path is non-empty, writing that path to the dish row
     * with the same _id. Entries without a path are skipped. A null or empty list returns false
     * before any provider call, while a list whose entries all lack paths sends an empty batch and
     * returns true.
     */
    @Override
    public boolean insertOrderDishes(ArrayList<OrderDishBean> remarkarray) {
        if (remarkarray == null || remarkarray.isEmpty())
            return false;

        ArrayList<ContentProviderOperation> operationBatch = new ArrayList<>();
        for (OrderDishBean remark : remarkarray) {
            if (!TextUtils.isEmpty(remark.getImage_path())) {
                operationBatch.add(
                        ContentProviderOperation.
                                newUpdate(Uri.parse("content://com.belvodex.menu.provider/dishes")).
                                withSelection("_id = " + remark.getId(), null).
                                withValue("image_path", remark.getImage_path()).
                                build()
                );
            }
        }
        try {
            context.getContentResolver().applyBatch("com.belvodex.menu.provider", operationBatch);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Marks each listed order with deleted = -1 in one batch. These rows drop out of queries
     * filtering on deleted = 0, but getAllOrders, which looks for 1, does not pick them up. An
     * empty array sends an empty batch and returns true.
     */
    @Override
    public boolean deleteOrders(long[] orderIds) {
        ArrayList<ContentProviderOperation> operationBatch = new ArrayList<>();

        for (long orderid : orderIds) {
            operationBatch.add(
                    ContentProviderOperation.
                            newUpdate(Uri.parse("content://com.belvodex.menu.provider/orders")).
                            withSelection("_id = " + orderid, null).
                            withValue("deleted", -1).
                            build()
            );
        }
        boolean isDelete = false;
        try {
            context.getContentResolver().applyBatch("com.belvodex.menu.provider", operationBatch);
            isDelete = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return isDelete;
    }


    @Override
    public Cursor queryOrderDishesCursor(long id) {
        // Returns the listed dish columns for one order; image columns are not among them, and the
        // caller closes the cursor.
        return context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), new String[]{"tidishesid", "envaluate_rank", "comment", "_id", "count", "method", "name", "praised", "classshow", "classshowname", "raw_id", "label", "unit", "price"}, "order_id = ?", new String[]{String.valueOf(id)}, null);
    }

    @Override
    public ArrayList<OrderBean> getPendingOrders() {
        // Orders with uploaded = 0, oldest first; conversion to beans is left to
        // OrderDataHelper.toOrders, and the cursor is closed here unless it is already closed.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), null, "uploaded = 0", null, "add_time ASC");
        ArrayList<OrderBean> result = OrderDataHelper.toOrders(cursor);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    @Override
    public boolean updateOrderField(long id, String imagepath) {
        ContentValues values = new ContentValues();
        values.put("image_url", imagepath);

        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values, "_id = " + id, null);
        return result > 0;
    }

    @Override
    public boolean hasOrder(String code) {
        ContentValues values = new ContentValues();
        values.putNull("image_path");

        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/dishes"), values, "image_path = ?", new String[]{String.valueOf(code)});
        return result > 0;
    }

    @Override
    public long[] getOrderIdsByUser(String userId) {
        // Sorting by raw_id descending makes the first row the user's order with the highest
        // raw_id; the deleted flag is not part of the selection.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"),
                new String[]{"_id", "raw_id"},
                "user_id = ?",
                new String[]{userId},
                "raw_id DESC");
        // {-1, -1} is what comes back when no order matches, so callers check for it before using
        // either id; otherwise index 0 holds raw_id and index 1 holds _id.
        long[] orderIds = {-1, -1};
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orderIds[0] = cursor.getLong(cursor.getColumnIndex("raw_id"));
                orderIds[1] = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return orderIds;
    }

    @Override
    public String[] getOrderServerIds(long id) {
        String[] strings = null;

        // city_id is requested but only raw_id and tirecoredid are read, giving {raw_id,
        // tirecoredid} as strings, or null when no row has this _id.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), new String[]{"city_id", "raw_id", "tirecoredid"},
                "_id = " + id,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long rawid = cursor.getLong(cursor.getColumnIndex("raw_id"));
                long tirecordid = cursor.getLong(cursor.getColumnIndex("tirecoredid"));
                strings = new String[]{String.valueOf(rawid), String.valueOf(tirecordid)};
            }
            cursor.close();
        }
        return strings;
    }

    @Override
    public int countOrders(String user_id) {
        // Uses an aggregate projection, so the single result row holds the count of non-deleted
        // orders in column 0.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), new String[]{"count(1)"}, "user_id=? and deleted = 0", new String[]{user_id}, null);

        int result = 0;
        if (cursor != null) {
            // Checking getCount before reading leaves the result at 0 for an empty cursor, and a
            // null cursor also yields 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public OrderBean getOrderByCode(String user_id) {
        Cursor cursor = null;
        OrderBean orderBean = null;
        try {
            // limit 1 is appended after the sort columns in the sort-order string, so at most the
            // user's newest non-deleted order comes back; any exception yields null.
            cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), null, "user_id=? and deleted = 0", new String[]{user_id}, "add_time DESC ,raw_id DESC limit 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    orderBean = OrderDataHelper.toOrder(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {

        }

        return orderBean;
    }

    @Override
    public List<OrderDishBean> getDishesByCode(String user_id) {
        List<OrderDishBean> orderDishBeans = null;
        OrderDishBean orderDishBean = null;
        Cursor cursor = null;
        try {
            // The subquery picks the user's latest order by add_time among orders having a dish
            // with image_path longer than one character or a non-null image_url; the outer filter
            // then keeps that order's dishes with either image column non-null.
            cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), null,
                            "order_id = (select o._id from orders o,dishes d where o._id = d.order_id and o.user_id = ? and (length(d.image_path)>1 or d.image_url is not null) group by o._id order by o.add_time desc limit 1)"
                                    + " AND (image_path IS NOT NULL OR image_url IS NOT NULL)",
                    new String[]{user_id}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    orderDishBeans = new ArrayList<OrderDishBean>();
                    do {
                        orderDishBean = new OrderDishBean();
                        orderDishBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        orderDishBean.setOrder_id(cursor.getLong(cursor.getColumnIndex("order_id")));
                        orderDishBean.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
                        orderDishBean.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
                        orderDishBeans.add(orderDishBean);
                    } while (cursor.moveToNext());
                } else {
                    // No matching dish, like a failed query, gives null rather than an empty list.
                    orderDishBeans = null;
                }
                cursor.close();
            }
        } catch (Exception e) {
            String message = "getNearestPicture" + e;
        }
        return orderDishBeans;
    }

    @Override
    public int countOrderDishes(String userId) {
        int result = 0;
        Cursor cursor = null;
        try {
            // Counts dishes with a non-null image_path or image_url across every order of the user
            // that has such a dish; a null cursor or any other failure is caught and returns 0.
            cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), new String[]{"count(1)"},
                    "order_id in (select o._id from orders o,dishes d where o._id = d.order_id and o.user_id = ? and (d.image_path is not null or d.image_url is not null) group by o._id)"
                            + " AND (image_path IS NOT NULL OR image_url IS NOT NULL)",
                    new String[]{userId}, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            String message = "getNearestPicture" + e;
        }
        return result;
    }

    @Override
    public OrderBean getOrderById(long orderId) {
        OrderBean orderBean = null;
        // Looks up by local _id without checking the deleted flag, and returns null when no row
        // has it.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), null, "_id = ?", new String[]{String.valueOf(orderId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orderBean = OrderDataHelper.toOrder(cursor);
            }
            cursor.close();
        }
        return orderBean;
    }

    @Override
    public boolean updateOrderNote(long orderId, String note) {
        ContentValues values = new ContentValues();
        // The note text is stored in the restaurant_name column of the order row.
        values.put("restaurant_name", note);
        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/orders"), values, "_id = ?", new String[]{String.valueOf(orderId)});
        return result > 0;
    }

    @Override
    public ArrayList<OrderBean> getUploadedOrders() {
        // Selects orders with modify_time of 0 or more, oldest first; markOrderUploaded writes -1
        // there, which takes an order out of this list.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders"), null, "modify_time >= 0", null, "add_time ASC");
        ArrayList<OrderBean> result = OrderDataHelper.toOrders(cursor);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    @Override
    public ArrayList<OrderDishBean> getOrderDishes(long orderId) {
        ArrayList<OrderDishBean> dishes = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), new String[]{"_id", "name", "image_url", "image_path", "raw_id"}, "order_id = " + orderId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Keeps only dishes with no picture at all, where TextUtils.isEmpty treats
                    // null and an empty string alike; each bean carries _id, name and raw_id.
                    if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("image_url")))
                            && TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("image_path")))) {
                        OrderDishBean bean = new OrderDishBean();
                        bean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                        bean.setRaw_id(cursor.getLong(cursor.getColumnIndex("raw_id")));
                        dishes.add(bean);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return dishes;
    }

    @Override
    public Cursor queryOrderCursorById(long orderId) {
        // The picture-bearing dishes of an order, where an image_path longer than one character or
        // any non-null image_url counts; the caller closes the cursor.
        return context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), new String[]{"_id",
                        "raw_id",
                        "name",
                        "image_path",
                        "image_uploaded",
                        "image_url"},
                "order_id = ? AND (LENGTH(image_path) > 1 OR image_url IS NOT NULL)",
                new String[]{String.valueOf(orderId)}, null);
    }

    @Override
    public boolean isOrderDeleted(long orderId) {
        // True when the order has a dish with both image_path and image_url null; the deleted flag
        // is not read, and unlike getOrderDishes an empty-string path counts as present.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), new String[]{"_id"}, "order_id = ? AND image_path IS NULL AND image_url IS NULL", new String[]{String.valueOf(orderId)}, null);
        boolean isDeleted = false;
        if (cursor != null) {
            isDeleted = cursor.moveToFirst();
            cursor.close();
        }
        return isDeleted;
    }

    @Override
    public Cursor queryOrdersByCode(String code) {
        // Queries the orders/captured path for one user's rows, newest first; what that path
        // returns is decided by the provider, and the caller closes the cursor.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/orders/captured"), null, "user_id= ?", new String[]{code}, "add_time DESC");
        return cursor;
    }

    @Override
    public ArrayList<OrderDishBean> getOrderDishesById(long orderId) {
        ArrayList<OrderDishBean> result = new ArrayList<>();

        // Each returned bean holds only a dish name, one per dish of the order, and the list is
        // empty when the order has no dishes.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/dishes"), new String[]{"name"}, "order_id = " + orderId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    OrderDishBean orderDishBean = new OrderDishBean();
                    orderDishBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    result.add(orderDishBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    @Override
    public boolean markOrderUploaded(long recordId) {
        ContentValues values = new ContentValues();
        // Setting modify_time to -1 removes the order from getUploadedOrders, whose selection is
        // modify_time >= 0.
        values.put("modify_time", -1);
        int result = context.getContentResolver().update(Uri.parse("content://com.belvodex.menu.provider/orders"),
                values,
                "_id = " + recordId,
                null);
        return result > 0;
    }
}
