/*
 * Drives one ordering flow across three screens. The menu's recommendation list adds a first dish
 * to the cart. The order screen's class add button then opens AddOtherDishActivity, which adds a
 * second dish. A handler message for class 7 opens AddDishActivity for a result, which adds a
 * third. Each screen is built from the intent the previous one started, taken from its Robolectric
 * shadow, and each background load is awaited with Waits.until. The cart held by Application is
 * shared by all three screens, so the expected sizes of 2 and then 3 depend on the steps running
 * in this order.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.adapters.ExpandableItemHolder;
import com.belvodex.menu.ui.views.listview.DishListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddDishActivityTest {

    /** From the order list: a class's add button opens its other dishes; class 7 opens the category chooser. */
    @Test
    public void addDishesToTheOrder() throws Exception {
        ApiSession.start("9001", "1", "39.914", "116.41");
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        // A plain Activity serves as the caller, so the intent MenuActivity.start launches can be
        // read back from that activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 2);
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView chooserList = menu.recommendView.dishList;
        // The list fills from a background load, so the test waits for at least three rendered
        // rows before scanning for a dish.
        Waits.until("the dish rows", () -> chooserList.getChildCount() > 2);
        DishBean first = clickDishNotInCart(chooserList);
        menu.findViewById(R.id.dish_list_chooser_shoppingcart).performClick();
        final PreOrderDetailActivity order = Robolectric.buildActivity(PreOrderDetailActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The adapter is null until the order loads, so it is checked before the child count.
        Waits.until("the order list", () -> order.adapter != null && order.listView.getChildCount() > 1);

        // the class title's add button: the other dishes of that class
        order.listView.getChildAt(0).findViewById(R.id.pre_order_list_title_add).performClick();
        // The screen starts asynchronously, so the test peeks without consuming the intent until
        // one appears, then takes it on the next line.
        Waits.until("the add screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        final AddOtherDishActivity other = Robolectric.buildActivity(AddOtherDishActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        Waits.until("the class's dishes", () -> !other.dishGroups.isEmpty() && other.dishListView.getChildCount() > 2);
        assertEquals("菜品", other.otherDishName);
        // the class's two courses (热菜, 凉菜) in restaurant 101: six dishes on one page
        assertEquals(other.getString(R.string.dish_list_add_num, 6, "菜品"), ((TextView) other.findViewById(R.id.title_dishesnum)).getText().toString());
        assertFalse(other.hasMore);
        DishBean second = clickDishNotInCart(other.dishListView);
        other.findViewById(R.id.dish_list_chooser_shoppingcart).performClick();
        // This screen's cart button finishes the screen instead of starting another, and by then
        // the shared cart holds both added dishes.
        assertTrue(other.isFinishing());
        assertEquals(2, Application.getCart().size());
        assertTrue(Application.getCart().contains(first) && Application.getCart().contains(second));

        // class 7: the whole menu's category chooser, for a result
        Message message = Message.obtain(order.handler, 1, 7, 0, "全部");
        message.sendToTarget();
        // This screen is started for a result, so the for-result queue is polled rather than the
        // plain one.
        Waits.until("the chooser", () -> shadowOf(order).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        // The chooser intent carries city_id "1", the same value passed as the second argument to
        // ApiSession.start.
        assertEquals("1", intent.getStringExtra("city_id"));
        final AddDishActivity add = Robolectric.buildActivity(AddDishActivity.class, intent).setup().get();
        // The ListView sits inside a DishListViewLayout; the wait also guards against getListView
        // having returned null.
        final ListView addList = ((DishListViewLayout) add.findViewById(R.id.dish_list_chooser_dishes)).getListView();
        Waits.until("the chooser's dishes", () -> addList != null && addList.getChildCount() > 2);
        DishBean third = clickDishNotInCart(addList);
        add.findViewById(R.id.dish_list_chooser_shoppingcart).performClick();
        // Unlike AddOtherDishActivity, this screen reports RESULT_OK back to the order screen, and
        // the cart grows to three.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(3, Application.getCart().size());
        assertTrue(Application.getCart().contains(third));
    }

    /** Scrolls the dish list until a dish row shows whose dish is not in the cart, and taps it. */
    static DishBean clickDishNotInCart(final ListView list) {
        // The loop walks adapter positions rather than child indices, because only visible rows
        // exist as views. setSelection scrolls position p in, and the wait lets layout place it
        // between the first and last visible positions.
        for (int position = 0; position < list.getCount(); position++) {
            final int p = position;
            list.setSelection(p);
            Waits.until("row " + p, () -> list.getFirstVisiblePosition() <= p && list.getLastVisiblePosition() >= p);
            // Children are indexed from the first visible position. For example, position 5 with
            // first visible position 3 is child 2.
            View row = list.getChildAt(p - list.getFirstVisiblePosition());
            Object item = list.getItemAtPosition(p);
            // The row must carry an ExpandableItemHolder tag and a DishBean item, and dishes
            // already in the cart are skipped, so each call adds a different dish.
            if (row.getTag() instanceof ExpandableItemHolder && item instanceof DishBean && !Application.getCart().contains(item)) {
                list.performItemClick(row, p, 0);
                assertTrue(Application.getCart().contains(item));
                return (DishBean) item;
            }
        }
        // Reached when no position holds a dish row whose dish is still outside the cart.
        throw new AssertionError("no dish to add");
    }
}
