/*
 * Drives the order history screen end to end under Robolectric. The setup is a fixture user with
 * two ordered dishes, one order on the server and an empty local store. The test then runs the
 * order sync service and taps the listed row. The activity's adapter, empty text, list view and
 * sync receiver fields are read directly, so the test depends on those fields being reachable from
 * this package. Waits.until polls because loading and syncing finish off the test thread.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {

    @Test
    public void emptyHistorySyncsTheUsersOrdersListsThemAndOpensOne() throws Exception {
        OrderFixture.start("7401");
        OrderFixture.order("宫保鸡丁", 2);
        OrderFixture.order("拍黄瓜", 1);
        long remoteId = OrderFixture.remoteOrder();
        // The cart is cleared so that the final count of two shows the tap refilled it from the
        // stored order, not from the dishes the fixture ordered.
        Application.getCart().clear();

        // The person centre opens the history: nothing is stored yet, so the empty state shows.
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class)).setup().get();
        // The adapter stays null until the first load of stored orders completes, so its count can
        // only be read after this wait.
        Waits.until("stored orders loaded", () -> history.adapter != null);
        assertEquals(0, history.adapter.getCount());
        assertEquals(View.VISIBLE, history.emptyText.getVisibility());
        assertEquals("还没有美食记录，点好的菜单会保存在这里", history.emptyText.getText().toString());

        // The sync it starts downloads the user's order; the list follows the stored orders.
        Robolectric.buildService(OrderSyncService.class, OrderFixture.startedService(OrderSyncService.class))
                .create().startCommand(0, 1);
        Waits.until("downloaded order listed", () -> history.adapter.getCount() == 1);
        // Waiting on the count alone is not enough: the receiver going back to null marks the end
        // of the sync, after which the empty text is expected to be hidden.
        Waits.until("sync finished", () -> history.syncReceiver == null);
        assertEquals(View.GONE, history.emptyText.getVisibility());
        // The row is a Cursor over stored orders, and toOrder maps it so its raw id can be matched
        // with the id the fixture returned for the remote order.
        OrderBean stored = OrderDataHelper.toOrder((Cursor) history.adapter.getItem(0));
        assertEquals(remoteId, stored.getRaw_id());

        // Tapping it makes it the current order and opens its detail.
        history.listView.getOnItemClickListener().onItemClick(history.listView, null, 0, 0);
        // getNextStartedActivity pops the intent the click queued, so a second call would not
        // return it again.
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("update_from_history", false));
        assertTrue(detail.getBooleanExtra("order_can_modify", false));
        assertEquals("蜀香园", ((RestaurantBean) detail.getSerializableExtra("restaurant")).getCtname());
        assertEquals(stored.getId(), Application.getCurrentOrderId());
        assertEquals(2, Application.getCart().size());
    }
}
