/*
 * Covers the receipt-editing screen fed by the log service's parse of an image. The first test
 * rates two dishes, comments on one, picks a date, survives a pause and resume, and then saves.
 * Saving waits on OrderSyncService, which the test runs itself from the started-service intent.
 * The order, its date and its dishes are then read from the menu service, and the comment from the
 * sync service's dish details. The second test checks that the close button leaves the screen open
 * while the orders sync.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishDetailList;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditDishesActivityTest {

    /** A receipt read by OCR: rate its dishes, change the date, save; the order lands in the provider and the backend. */
    @Test
    public void editedReceiptIsSaved() throws Exception {
        // A unique user per run keeps the saved order and the comment this run's own.
        ApiSession.start("receipt-" + System.nanoTime(), "1", "39.914", "116.41");
        Context app = RuntimeEnvironment.getApplication();
        // The parse result supplies the dish count and the first dish's raw id used in the backend
        // check at the end.
        OrderBean receipt = ServiceLocator.getLogService().parseOrderFromImage("receipt".getBytes("UTF-8"));
        long firstDish = receipt.getDishes().get(0).getRaw_id();
        int dishCount = receipt.getDishes().size();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditDishesActivity.start(host, receipt);
        ActivityController<EditDishesActivity> screen = Robolectric.buildActivity(EditDishesActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final EditDishesActivity edit = screen.get();
        // One editor row per parsed dish.
        assertEquals(receipt.getDishes().size(), edit.dishListContainer.getChildCount());
        View first = edit.dishListContainer.getChildAt(0);
        assertEquals(receipt.getDishes().get(0).getName(), ((EditText) first.findViewById(R.id.edit_dish_name_content)).getText().toString());

        first.findViewById(R.id.edit_dish_happy).performClick();
        ((EditText) first.findViewById(R.id.edit_dish_comments_content)).setText("比店里拍的还好吃");
        edit.dishListContainer.getChildAt(1).findViewById(R.id.edit_dish_unphappy).performClick();
        edit.dayView.performClick();
        // The day view opens a DatePickerDialog. Updating it and pressing the positive button runs
        // its listener, so the month view reads 5月/2024.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MAY, 1);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("5月/2024", edit.monthView.getText().toString());

        // covered (as by the sign-in screen) and shown again before saving
        screen.pause().stop().restart().start().resume();
        // saving waits for the order sync, which the system runs as the started service
        edit.saveButton.performClick();
        // Several services may be started, so the queue is drained until the OrderSyncService
        // intent appears. An empty queue returns null here, and getComponent then throws.
        Intent sync = shadowOf(edit).getNextStartedService();
        while (!OrderSyncService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(edit).getNextStartedService();
        }
        // Creating the service and delivering one start command with start id 1 runs the sync that
        // the save waits for.
        Robolectric.buildService(OrderSyncService.class, sync).create().startCommand(0, 1);
        // The button text changing to the saved message marks completion.
        Waits.until("the saved order", () -> "已成功保存到个人中心".equals(edit.saveButton.getText().toString()));

        // no receiver is left to save the order again on a later sync
        assertFalse(shadowOf((android.app.Application) app).hasReceiverForIntent(new Intent("download_orders_succeed")));
        // The saved order is found through Application's current order id.
        OrderBean stored = ServiceLocator.getMenuService(app).getOrderById(Application.getCurrentOrderId());
        assertEquals(receipt.getRestaurant_name(), stored.getRestaurant_name());
        // the history row's course summary, e.g. "2热菜1凉菜"
        assertTrue(stored.getClassification_count(), stored.getClassification_count().matches("(\\d+\\D+)+"));
        // The stored add time must carry the day picked in the dialog.
        assertEquals("2024-05-01", new SimpleDateFormat("yyyy-MM-dd").format(stored.getAdd_time()));
        List<OrderDishBean> dishes = ServiceLocator.getMenuService(app).getOrderDishes(stored.getId());
        // Every parsed dish is stored for the order.
        assertEquals(dishCount, dishes.size());
        // the backend keeps the rated dish's comment
        DishDetailList detail = ServiceLocator.getSyncService().getDishDetails(receipt.getRestaurant_id(),
                String.valueOf(firstDish), "1", "20");
        // The first comment on page 1, 20 per page, for the first dish must be the text typed on
        // the first row.
        assertEquals("比店里拍的还好吃", detail.getCommentlist().get(0).getComment());
    }

    /** Closing while the orders still sync keeps the screen, so the receipt is still saved rather than lost. */
    @Test
    public void closeWhileOrdersStillSyncKeepsTheScreen() throws Exception {
        ApiSession.start("receipt-close-" + System.nanoTime(), "1", "39.914", "116.41");
        OrderBean receipt = ServiceLocator.getLogService().parseOrderFromImage("receipt".getBytes("UTF-8"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditDishesActivity.start(host, receipt);
        EditDishesActivity edit = Robolectric.buildActivity(EditDishesActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title's right image button is pressed while the orders are still syncing.
        edit.findViewById(R.id.title_right_image_btn).performClick();
        assertFalse("the order waits for the sync on this screen", edit.isFinishing());
    }
}
