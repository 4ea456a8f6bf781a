/*
 * Checks the pre-order detail screen over a cart seeded by OrderFixture. The rows group the dishes
 * under class headers, and the total follows the picker's edits. Whether leaving keeps an edit
 * depends on the intent's action. The same DishBean is held in the cart across both screens, so
 * its count shows what each way of leaving did to it.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreOrderDetailActivityTest {

    @Test
    public void cartIsGroupedByTemplateClassesAndEditsAreUndoneOnlyForAResult() throws Exception {
        OrderFixture.start("7201");
        // order returns the cart's DishBean for the dish, here with a count of 2, so later edits
        // can be read from it directly.
        DishBean chicken = OrderFixture.order("宫保鸡丁", 2);
        OrderFixture.order("酸菜粉丝汤", 1);

        // Opened plainly, as the menu's cart button does: the edit stays in the cart.
        PreOrderDetailActivity plain = open(new Intent());
        // Each class header comes just before its dishes: header, dish, header, dish.
        assertEquals(Arrays.asList("菜品", "宫保鸡丁", "汤饭", "酸菜粉丝汤"), rowTexts(plain));
        // The total text is passed as the failure message so a mismatch shows the real text. 94
        // covers two of the first dish and one soup.
        assertTrue(total(plain), total(plain).contains("94"));
        // The picker's third child is the control that raises the count, as the count going from 2
        // to 3 shows.
        FinalOrderActivityTest.pickerOf(plain, "宫保鸡丁").getChildAt(2).performClick();
        // Runs the work posted to the main thread, so the total is redrawn before it is read.
        ShadowLooper.idleMainLooper();
        // One more chicken raises the total from 94 to 132, which puts one portion at 38.
        assertTrue(total(plain), total(plain).contains("132"));
        plain.onBackPressed();
        // The plain path keeps the edit after back: the count stays 3.
        assertEquals(3, chicken.getCount());

        // Opened for a result, as the final order's add button does: leaving undoes the edit.
        PreOrderDetailActivity forResult = open(new Intent().setAction("com.belvodex.menu.action.preorder_for_result"));
        FinalOrderActivityTest.pickerOf(forResult, "宫保鸡丁").getChildAt(2).performClick();
        // The edit is applied at once in the shared cart, going from 3 to 4.
        assertEquals(4, chicken.getCount());
        forResult.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(forResult).getResultCode());
        assertTrue(forResult.isFinishing());
        // Leaving restores the count the dish had when this screen opened, which was 3.
        assertEquals(3, chicken.getCount());
        // Undoing changes only counts, so the cart still holds both dishes.
        assertEquals(2, Application.getCart().size());
    }

    /**
     * Sets the component on the given intent, so any action it already has is kept. It then waits
     * until the adapter exists and the list has more than one child.
     */
    private static PreOrderDetailActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PreOrderDetailActivity.class);
        PreOrderDetailActivity activity = Robolectric.buildActivity(PreOrderDetailActivity.class, intent).setup().get();
        Waits.until("grouped rows", () -> activity.adapter != null && activity.listView.getChildCount() > 1);
        return activity;
    }

    private static String total(PreOrderDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.pre_order_detail_total)).getText().toString();
    }

    /**
     * Builds each row anew with no recycled view. Header rows have a title text, and dish rows
     * have a name text instead.
     */
    private static List<String> rowTexts(PreOrderDetailActivity activity) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            View row = activity.adapter.getView(i, null, activity.listView);
            View title = row.findViewById(R.id.pre_order_list_title_text);
            View name = row.findViewById(R.id.pre_order_list_dish_name);
            texts.add(((TextView) (title != null ? title : name)).getText().toString());
        }
        return texts;
    }
}
