/*
 * Exercises the order database end to end: a two-round sync with the backend, rebuilding a
 * database whose upgrade fails, rollback of a failing batch, and deletion by order URI. The sync
 * test depends on order: remote orders are created, the first sync downloads them, then local
 * changes are made using local ids looked up by raw id, and the second sync sends them. The other
 * three tests run FreshProcess.reset before and, in finally, after their work, so the reset
 * happens even when an assertion fails. sync builds OrderSyncService directly and starts it once.
 */
package com.belvodex.menu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.belvodex.menu.api.OrderDao;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.provider.BelvodexDatabaseHelper;
import com.belvodex.menu.provider.OrderProvider;
import com.belvodex.menu.testing.FreshProcess;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderSyncServiceTest {

    @Test
    public void syncDownloadsTheUsersOrdersThenSendsNewChangedAndDeletedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderDao orders = ServiceLocator.getMenuService(app);
        // OrderFixture.order puts dishes into the cart that the new order below is saved from;
        // chicken is kept so its count can be changed later.
        String user = OrderFixture.start("7601");
        DishBean chicken = OrderFixture.order("宫保鸡丁", 1);
        OrderFixture.order("拍黄瓜", 1);
        // Both remote orders are created on the backend before any sync, and their raw ids
        // identify them after download.
        long changed = OrderFixture.remoteOrder();
        long deleted = OrderFixture.remoteOrder();

        // First sync: the orders placed on another phone come down.
        sync();
        Waits.until("orders downloaded", () -> orders.countOrders(user) == 2);

        // Here: a new order is saved, one downloaded order gets two more 宫保鸡丁, the other is deleted.
        ArrayList<DishBean> cart = new ArrayList<DishBean>(com.belvodex.menu.Application.getCart());
        // The cart is copied into a new list so the save works on its own snapshot.
        OrderDataHelper.startSaveOrder(app, cart, com.belvodex.menu.Application.getReservation(), user, 1, null);
        Waits.until("order saved", () -> orders.countOrders(user) == 3);
        // The map is built after the save and before the change and delete, while all three orders
        // are present locally; the lambdas below read it.
        Map<Long, Long> localIds = localIdsByRawId(orders, user);
        // Raising chicken to 3 and loading the cart into the changed order is expected to bring
        // that order's total to 126.0.
        chicken.setCount(3);
        OrderDataHelper.startLoadDishes(app, cart, localIds.get(changed), null);
        Waits.until("order changed", () -> orders.getOrderById(localIds.get(changed)).getTotal_price() == 126.0);
        assertTrue(orders.deleteOrder(localIds.get(deleted)));

        // Second sync: the new order goes up, the change and the deletion are sent.
        sync();
        // Done only when nothing is pending and no local order remains in getAllOrders.
        Waits.until("sent", () -> orders.getPendingOrders() == null && orders.getAllOrders().isEmpty());
        Map<Long, Double> remote = new HashMap<Long, Double>();
        for (OrderBean order : ServiceLocator.getPushService().getOrdersByUser(user, 0)) {
            remote.put(order.getRaw_id(), order.getTotal_price());
        }
        // Only two orders remain remotely: the changed one and the uploaded one; the deleted one
        // must be gone.
        assertEquals(2, remote.size());
        assertEquals(126.0, remote.get(changed), 0.001);
        // The newly saved order is found through getOrderByCode with the user id, and its raw id
        // after upload keys the remote total of 50.0.
        long uploaded = orders.getOrderByCode(user).getRaw_id();
        assertEquals(50.0, remote.get(uploaded), 0.001);
    }

    @Test
    public void aDatabaseWhoseUpgradeFailsIsRebuilt() throws Exception {
        FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Any earlier database file is removed so the version 1 file below is the one the helper
        // opens.
        app.deleteDatabase("fanqiekuaidian");
        File file = app.getDatabasePath("fanqiekuaidian");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // These tables lack columns the current schema has, so an in-place upgrade from version 1
        // cannot produce the expected tables.
        old.execSQL("create table orders (_id integer primary key autoincrement, raw_id integer, deleted integer)");
        old.execSQL("create table dishes (_id integer primary key autoincrement, raw_id integer)");
        old.setVersion(1);
        old.close();
        try {
            SQLiteDatabase db = BelvodexDatabaseHelper.getInstance(app).getWritableDatabase();
            // rawQuery throws if any of the three named columns is missing, so closing its cursor
            // without error shows the orders table has the current columns.
            assertEquals(8, db.getVersion());
            db.rawQuery("select deleted, is_order, tirecoredid from orders", null).close();
        } finally {
            FreshProcess.reset();
        }
    }

    @Test
    public void aBatchWithAFailingUpdateIsReportedAndRolledBack() throws Exception {
        FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        Uri user = Uri.parse("content://com.belvodex.menu.provider/user");
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(user).withValue("raw_id", "u1").withValue("key", "k").build());
        // The update names a column that does not exist and has no selection, so it targets every
        // user row and must fail.
        ops.add(ContentProviderOperation.newUpdate(user).withValue("nosuchcolumn", "x").build());
        boolean reported = false;
        try {
            app.getContentResolver().applyBatch("com.belvodex.menu.provider", ops);
        } catch (OperationApplicationException e) {
            reported = true;
        }
        try {
            assertTrue(reported);
            // No row with raw_id u1 may remain: the insert earlier in the same batch has to be
            // rolled back along with the failed update.
            Cursor c = app.getContentResolver().query(user, null, "raw_id = 'u1'", null, null);
            assertEquals(0, c.getCount());
            c.close();
        } finally {
            FreshProcess.reset();
        }
    }

    @Test
    public void orderProviderDeletesOnlyTheOrderItsUriNames() throws Exception {
        FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The same 14 values go in twice, one per listed column, so the two rows differ only in
        // _id.
        String row = "('d', 'u', 1, '101', '蜀香园', '1', '0', '0', 2, 0, 0, '', 0, 1)";
        BelvodexDatabaseHelper.getInstance(app).getWritableDatabase().execSQL("insert into orders (device_id, user_id,"
                + " city_id, restaurant_id, restaurant_name, restaurant_template, add_time, modify_time, people_number,"
                + " average_price, total_price, classification_count, uploaded, purpose) values " + row + ", " + row);
        OrderProvider provider = Robolectric.buildContentProvider(OrderProvider.class).create().get();
        try {
            // Exactly one row is deleted for orders/1, and the query afterwards still sees the
            // other row.
            assertEquals(1, provider.delete(Uri.parse("content://com.belvodex.menu.provider/orders/1"), null, null));
            Cursor c = provider.query(Uri.parse("content://com.belvodex.menu.provider/orders"), null, null, null, null);
            assertEquals(1, c.getCount());
            c.close();
        } finally {
            FreshProcess.reset();
        }
    }

    private static void sync() {
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(OrderSyncService.class).create().startCommand(0, 1);
    }

    /**
     * Maps each order's raw id to its local id; if two orders share a raw id, the later one wins.
     * The cursor is closed after it has been turned into beans.
     */
    private static Map<Long, Long> localIdsByRawId(OrderDao orders, String userId) {
        Map<Long, Long> ids = new HashMap<Long, Long>();
        android.database.Cursor cursor = orders.queryOrdersCursor(userId);
        for (OrderBean order : OrderDataHelper.toOrders(cursor)) {
            ids.put(order.getRaw_id(), order.getId());
        }
        cursor.close();
        return ids;
    }
}
