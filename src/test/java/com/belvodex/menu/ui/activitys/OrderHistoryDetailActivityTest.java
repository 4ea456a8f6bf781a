/*
 * Checks the order detail screen reached from history. An order is saved through OrderDataHelper,
 * uploaded by one run of the sync service, then opened from the history's first row. The intent
 * from that click builds the detail activity. The test checks the dish list and share texts, then
 * toggles a dish's like control twice and checks the rank in the stored order rows, the cart and
 * the adapter. Last, it checks that the add button starts the pre-order screen for editing. The
 * two helpers look up a dish by name, in the database cursor and in the cart, and fail with that
 * name when it is absent.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.adapters.OrderDishAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryDetailActivityTest {

    @Test
    public void storedOrderShowsItsDishesAndShareTextsAndARatingIsSavedAndMirrored() throws Exception {
        // android.app.Application is imported here, so the app's own Application class, which
        // holds the cart and current order id, is written with its full name.
        Application app = RuntimeEnvironment.getApplication();
        String user = OrderFixture.start("7501");
        OrderFixture.order("宫保鸡丁", 2);
        OrderFixture.order("拍黄瓜", 1);
        // An order saved and uploaded earlier.
        OrderDataHelper.startSaveOrder(app, new ArrayList<DishBean>(com.belvodex.menu.Application.getCart()),
                com.belvodex.menu.Application.getReservation(), user, 1, null);
        // Saving runs asynchronously, so the test waits until one order is counted for the user
        // before starting the sync.
        Waits.until("order saved", () -> ServiceLocator.getMenuService(app).countOrders(user) == 1);
        Robolectric.buildService(OrderSyncService.class).create().startCommand(0, 1);
        // A raw id of zero or more marks the stored order as uploaded, and history is opened only
        // after that.
        Waits.until("order uploaded", () -> ServiceLocator.getMenuService(app).getOrderByCode(user).getRaw_id() >= 0);
        // Clearing the cart means any dishes found in it later were put back by opening the order.
        com.belvodex.menu.Application.getCart().clear();

        // The history's first row opens it.
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        Waits.until("history listed", () -> history.adapter != null && history.adapter.getCount() == 1);
        history.listView.getOnItemClickListener().onItemClick(history.listView, null, 0, 0);
        Intent intent = shadowOf(history).getNextStartedActivity();
        // The current order id is read after the row click, which sets it; rankOf later queries
        // that order's dish rows with it.
        long orderId = com.belvodex.menu.Application.getCurrentOrderId();

        OrderHistoryDetailActivity detail = Robolectric.buildActivity(OrderHistoryDetailActivity.class, intent).setup().get();
        OrderDishAdapter dishes = (OrderDishAdapter) ((HeaderViewListAdapter) detail.listView.getAdapter()).getWrappedAdapter();
        assertTrue(dishes.hasPromptView());
        // The dishes are read from positions 1 and 2, so the count of 3 covers the two ordered
        // dishes plus the prompt view.
        assertEquals(3, dishes.getCount());
        // The two dishes may come in either order, so this accepts position 1 or 2 holding the
        // cucumber dish; it fails only if neither does.
        assertEquals("拍黄瓜", ((OrderDishBean) dishes.getItem(1)).getName().equals("拍黄瓜") ? "拍黄瓜"
                : ((OrderDishBean) dishes.getItem(2)).getName());
        // Share texts are built asynchronously, and the first one must open with the phrase naming
        // the order's restaurant.
        Waits.until("share texts", () -> detail.shareTexts != null);
        assertTrue(detail.shareTexts.get(0), detail.shareTexts.get(0).startsWith("在蜀香园吃了"));

        // Liking a dish saves its rank on the order's row and mirrors it in the cart and the list.
        int row = "宫保鸡丁".equals(((OrderDishBean) dishes.getItem(1)).getName()) ? 1 : 2;
        // Child 1 of a freshly built row view is taken as the like control; the row is rebuilt
        // before each click so it reflects the adapter's current rank.
        TextView like = (TextView) ((ViewGroup) dishes.getView(row, null, detail.listView)).getChildAt(1);
        like.performClick();
        // One like stores rank 1 on that dish's row and leaves the other dish at 0.
        assertEquals(1, rankOf(app, orderId, "宫保鸡丁"));
        assertEquals(0, rankOf(app, orderId, "拍黄瓜"));
        assertEquals(1, cartDish("宫保鸡丁").getEvaluaterank());
        assertEquals(1, ((OrderDishBean) dishes.getItem(row)).getEvaluaterank());
        ((ViewGroup) dishes.getView(row, null, detail.listView)).getChildAt(1).performClick();
        // A second click on the same control takes the stored rank from 1 to -1 while the cart
        // copy goes back to 0, so stored and cart values differ after it.
        assertEquals(-1, rankOf(app, orderId, "宫保鸡丁"));
        assertEquals(0, cartDish("宫保鸡丁").getEvaluaterank());

        // Its add button reopens the order's dishes for editing.
        detail.findViewById(R.id.order_history_add_btn).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreOrderDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("com.belvodex.menu.action.preorder_for_result", edit.getAction());
        assertTrue(edit.getBooleanExtra("update_from_history", false));
        // The main looper is idled so work posted by the last click runs before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the rank from the order's stored dish rows rather than from the screen, so the
     * assertions check what was persisted; throws AssertionError with the name when no row
     * matches.
     */
    private static int rankOf(Application app, long orderId, String name) {
        for (OrderDishBean dish : OrderDataHelper.toOrderDishes(
                ServiceLocator.getMenuService(app).queryOrderDishesCursor(orderId))) {
            if (name.equals(dish.getName())) {
                return dish.getEvaluaterank();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Matches on getDishesname, the cart beans' name, and throws AssertionError with the name when
     * no cart dish has it.
     */
    private static DishBean cartDish(String name) {
        for (DishBean dish : com.belvodex.menu.Application.getCart()) {
            if (name.equals(dish.getDishesname())) {
                return dish;
            }
        }
        throw new AssertionError(name);
    }
}
