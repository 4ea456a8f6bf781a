/*
 * Reaches the tips screen the way a user does. Two dishes are ordered for a fixture user, the
 * final order screen's commit button is clicked, and the intent it queues builds the tips
 * activity. The test then waits for the tips bean to load and checks the valuation text, the
 * liked-foods text and the number of rows in the materials layout.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTipsActivityTest {

    @Test
    public void tipsForTheOrderedDishesAreLoadedAndShown() throws Exception {
        OrderFixture.start("7301");
        OrderFixture.order("宫保鸡丁", 1);
        OrderFixture.order("麻婆豆腐", 1);
        // The final order's comment button sends the dishes and the average price.
        FinalOrderActivity fin = Robolectric.buildActivity(FinalOrderActivity.class).setup().get();
        // Under Robolectric the click only queues the intent; the next line takes it and the tips
        // screen is built from it by hand.
        fin.findViewById(R.id.final_order_commit_btn).performClick();
        Intent intent = shadowOf(fin).getNextStartedActivity();

        OrderTipsActivity tips = Robolectric.buildActivity(OrderTipsActivity.class, intent).setup().get();
        // tipsBean is filled in asynchronously, and the text views hold their final content only
        // after it is set.
        Waits.until("tips", () -> tips.tipsBean != null);
        String valuation = ((TextView) tips.findViewById(R.id.order_tips_valuation)).getText().toString();
        assertTrue(valuation, valuation.startsWith("菜量适中") && valuation.contains("人均30元"));
        String yes = ((TextView) tips.findViewById(R.id.order_tips_yesfood)).getText().toString();
        assertTrue(yes, yes.contains("鸡肉") && yes.contains("豆腐"));
        // one row per known material: 鸡肉, 花生, 黄瓜, 豆腐
        assertEquals(4, ((LinearLayout) tips.findViewById(R.id.order_tips_yesfood_content)).getChildCount());
    }
}
