/*
 * Exercises the final order screen on a cart built with OrderFixture. submitCart drives
 * PreOrderDetailActivity's commit to get the intent for FinalOrderActivity, and each test builds
 * the screen from that intent. The checks cover the saved order's totals and its upload through
 * OrderSyncService to the push service. They also cover editing a count through the pre-order list
 * opened for a result, the buttons that start other screens, and the first-visit game tip. Each
 * test starts OrderFixture with its own id, so a user's remote order list holds only that test's
 * order.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.game.GameSettingActivity;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.adapters.PreOrderDishViewHolder;
import com.belvodex.menu.ui.views.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FinalOrderActivityTest {

    @Test
    public void submittedCartIsShownSavedAndUploaded() throws Exception {
        String user = OrderFixture.start("7101");
        OrderFixture.order("宫保鸡丁", 2);
        OrderFixture.order("麻婆豆腐", 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent finalIntent = submitCart();
        // submitCart has saved the order by now, and the app's current order id points at it.
        long orderId = com.belvodex.menu.Application.getCurrentOrderId();
        OrderBean saved = ServiceLocator.getMenuService(app).getOrderById(orderId);
        // 98 is the total for two 宫保鸡丁 and one 麻婆豆腐; the average asserted is half of that total.
        assertEquals(98.0, saved.getTotal_price(), 0.001);
        assertEquals(49.0, saved.getAverage_price(), 0.001);

        // The sync it started uploads the order: the backend keeps it and hands back its id.
        Intent sync = OrderFixture.startedService(OrderSyncService.class);
        // create followed by startCommand(flags 0, startId 1) runs the service on the intent the
        // fixture captured.
        Robolectric.buildService(OrderSyncService.class, sync).create().startCommand(0, 1);
        // A raw id of 0 or more is read as the backend's id; the wait holds until the sync writes
        // that id back to the local order.
        Waits.until("order uploaded", () -> ServiceLocator.getMenuService(app).getOrderById(orderId).getRaw_id() >= 0);
        long rawId = ServiceLocator.getMenuService(app).getOrderById(orderId).getRaw_id();
        // Page 0 of this user's remote orders must hold exactly the one uploaded order, with both
        // dish lines.
        ArrayList<OrderBean> remote = ServiceLocator.getPushService().getOrdersByUser(user, 0);
        assertEquals(1, remote.size());
        assertEquals(rawId, remote.get(0).getRaw_id());
        assertEquals(2, remote.get(0).getDishes().size());

        FinalOrderActivity fin = Robolectric.buildActivity(FinalOrderActivity.class, finalIntent).setup().get();
        TextView total = (TextView) fin.bottomView.findViewById(R.id.final_order_detail_total);
        TextView average = (TextView) fin.bottomView.findViewById(R.id.final_order_detail_average);
        // The drawn text is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(total.getText().toString(), total.getText().toString().contains("98"));
        assertTrue(average.getText().toString(), average.getText().toString().contains("49"));
        // This counts adapter items, not quantities: there are two dish lines even though 宫保鸡丁 was
        // ordered twice.
        assertEquals(2, countRowsNamed(fin, "宫保鸡丁", "麻婆豆腐"));
    }

    @Test
    public void editedCountUpdatesTotalAndEntriesStartTheirScreens() throws Exception {
        OrderFixture.start("7102");
        OrderFixture.order("宫保鸡丁", 2);
        OrderFixture.order("麻婆豆腐", 1);
        ActivityController<FinalOrderActivity> controller =
                Robolectric.buildActivity(FinalOrderActivity.class, submitCart()).setup();
        FinalOrderActivity fin = controller.get();

        // Add opens the pre-order list for a result; one more 麻婆豆腐 there changes the saved order.
        fin.bottomView.findViewById(R.id.final_order_add_btn).performClick();
        Intent edit = shadowOf(fin).getNextStartedActivity();
        assertEquals("com.belvodex.menu.action.preorder_for_result", edit.getAction());
        PreOrderDetailActivity pre = Robolectric.buildActivity(PreOrderDetailActivity.class, edit).setup().get();
        // pickerOf only searches rows already laid out in the list, so the wait must come before
        // it.
        Waits.until("dish rows", () -> pre.adapter != null && pre.listView.getChildCount() > 1);
        NumberPicker picker = pickerOf(pre, "麻婆豆腐");
        // The test relies on child index 2 of the NumberPicker being the control that raises the
        // count by one.
        picker.getChildAt(2).performClick();
        pre.findViewById(R.id.pre_order_detail_commit).performClick();
        // The commit finishes the pre-order screen once the update is saved; its result code is
        // checked next.
        Waits.until("order updated", () -> pre.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pre).getResultCode());
        long orderId = com.belvodex.menu.Application.getCurrentOrderId();
        // The total goes from 98 to 120, so one more 麻婆豆腐 adds 22, and the asserted totals imply
        // 76 for the two 宫保鸡丁.
        assertEquals(120.0, ServiceLocator.getMenuService(fin).getOrderById(orderId).getTotal_price(), 0.001);
        // No result is handed back to fin here; the test relies on pause and resume to redraw the
        // total from the saved order.
        controller.pause().resume();
        TextView total = (TextView) fin.bottomView.findViewById(R.id.final_order_detail_total);
        assertTrue(total.getText().toString(), total.getText().toString().contains("120"));

        fin.findViewById(R.id.final_order_commit_btn).performClick();
        // Each getNextStartedActivity call removes one queued intent, so the four buttons are
        // checked in the order they were clicked.
        Intent tips = shadowOf(fin).getNextStartedActivity();
        assertEquals(OrderTipsActivity.class.getName(), tips.getComponent().getClassName());
        // dish_count carries one entry per dish line, two here.
        assertEquals(2, ((List<?>) tips.getSerializableExtra("dish_count")).size());
        fin.findViewById(R.id.final_order_detail_btn).performClick();
        assertEquals(OrderHistoryDetailActivity.class.getName(),
                shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
        fin.findViewById(R.id.final_order_share_btn).performClick();
        assertEquals(PersonShareActivity.class.getName(),
                shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
        fin.findViewById(R.id.game_home).performClick();
        assertEquals(GameSettingActivity.class.getName(),
                shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first visit shows the game tip, a picture over the list; the first tap closes it. */
    @Test
    public void firstVisitShowsTheGameTip() throws Exception {
        OrderFixture.start("7103");
        OrderFixture.order("宫保鸡丁", 1);
        FinalOrderActivity fin = Robolectric.buildActivity(FinalOrderActivity.class, submitCart()).setup().get();
        android.view.View tip = fin.findViewById(R.id.game_begin_order_tip);
        // A width above zero shows the tip was laid out, not only marked visible.
        assertTrue(tip.isShown() && tip.getWidth() > 0);
        // A positive intrinsic width shows the background picture is a real image rather than an
        // empty drawable.
        assertTrue(tip.getBackground().getIntrinsicWidth() > 0);
        // The tip is closed through the shared tap helper, and the check after it expects GONE
        // rather than INVISIBLE.
        SearchDishActivityTest.tap(tip);
        assertEquals(android.view.View.GONE, tip.getVisibility());
    }

    /** The menu's cart button opens the pre-order list; its commit saves the order and opens the final one. */
    private static Intent submitCart() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain explicit intent, unlike the for-result action that the Add button sends.
        PreOrderDetailActivity pre = Robolectric.buildActivity(PreOrderDetailActivity.class,
                new Intent(app, PreOrderDetailActivity.class)).setup().get();
        pre.findViewById(R.id.pre_order_detail_commit).performClick();
        // The test waits until an intent is queued; peek leaves that intent in place for
        // getNextStartedActivity.
        Waits.until("final order opened", () -> shadowOf(pre).peekNextStartedActivity() != null);
        Intent finalIntent = shadowOf(pre).getNextStartedActivity();
        // Callers build FinalOrderActivity from the returned intent, so its target is checked
        // here.
        assertEquals(FinalOrderActivity.class.getName(), finalIntent.getComponent().getClassName());
        return finalIntent;
    }

    /**
     * Finds the count picker of the row whose name matches, through each row's view holder tag.
     * Only rows already laid out are seen, and a missing name fails the test with an
     * AssertionError.
     */
    static NumberPicker pickerOf(PreOrderDetailActivity pre, String name) {
        for (int i = 0; i < pre.listView.getChildCount(); i++) {
            Object tag = pre.listView.getChildAt(i).getTag();
            if (tag instanceof PreOrderDishViewHolder
                    && name.equals(((PreOrderDishViewHolder) tag).nameView.getText().toString())) {
                return ((PreOrderDishViewHolder) tag).countPicker;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Counts adapter items that are DishBean and carry any of the given names. An item counts once
     * per matching name, so passing a name twice would count its rows twice.
     */
    private static int countRowsNamed(FinalOrderActivity fin, String... names) {
        int found = 0;
        for (int i = 0; i < fin.dishAdapter.getCount(); i++) {
            Object item = fin.dishAdapter.getItem(i);
            for (String name : names) {
                if (item instanceof com.belvodex.menu.beans.DishBean
                        && name.equals(((com.belvodex.menu.beans.DishBean) item).getDishesname())) {
                    found++;
                }
            }
        }
        return found;
    }
}
