/*
 * Exercises the menu screen opened through MenuActivity.start. The quick-menu controller loads
 * recommended dishes; the test adds one to the cart, swaps another for a different dish, adds an
 * extra dish, then flips to the dish chooser and toggles the same dish there. The cart lives in
 * static Application state, so both controllers read the same list and the total must agree across
 * the flip. The second test opens a restaurant with no dishes and checks the empty-menu and
 * cannot-continue texts.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** From the restaurant screen's quick-menu button: recommend, change and add dishes, then flip to the chooser. */
    @Test
    public void quickMenuAndChooserKeepTheCart() throws Exception {
        // The nanosecond suffix gives each run a new session key, so no cart or menu left by an
        // earlier run is picked up.
        ApiSession.start("menu-quick-" + System.nanoTime(), "1", "39.914", "116.41");
        // a fresh start: empty cart, no party size chosen yet (the screen then asks for it and assumes four)
        Application.setCart(null);
        Application.setReservation(null);
        // The menu screen reads its restaurant from Application, so it is set before the screen
        // starts.
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 1);
        // MenuActivity.start only starts an intent from the host; the activity is built from that
        // captured intent so its extras are kept.
        Intent intent = shadowOf(host).getNextStartedActivity();
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        final QuickMenuController quick = activity.quickView;
        // The menu loads asynchronously and isLocked stays true while it loads, so both conditions
        // must hold before the dishes are read.
        Waits.until("the one-key menu", () -> quick.menu != null && !quick.isLocked);
        assertTrue(text(activity, R.id.title_text).startsWith("小番推荐"));
        List<DishBean> dishes = quick.menu.getDishAllList();
        assertTrue(dishes.size() >= 4);
        for (DishBean dish : dishes) {
            // Each dish id divided by 100 must be 101, meaning every dish belongs to restaurant
            // 101; for example id 10107 gives 101 by integer division.
            assertEquals(101, dish.getId() / 100);
        }

        ListView list = (ListView) activity.findViewById(R.id.quick_menu_scrollview);
        list.setSelection(0);
        // setSelection only takes effect after layout, so the wait covers both rows being created
        // and the list sitting at the top.
        Waits.until("dish rows", () -> list.getChildCount() > 1 && list.getFirstVisiblePosition() == 0);
        DishBean first = dishes.get(0);
        list.getChildAt(0).findViewById(R.id.quick_item_above_layout).performClick();
        assertEquals(1, Application.getCart().size());
        assertEquals(first, Application.getCart().get(0));
        // The cast drops the price's fraction, so a price of 28.0 is expected to end the label as
        // "￥28".
        assertTrue(cartText(activity.findViewById(R.id.quick_next_btn)).endsWith("￥" + (int) first.getPrice()));

        // change the second dish: another dish of its course, not on the menu yet
        final DishBean second = dishes.get(1);
        final long oldId = second.getId();
        // Calls the page listener directly, as a swipe on the second dish would. The swap changes
        // that same DishBean in place, so the old id is kept to notice the change.
        quick.dishAdapter.onPageSelected(1);
        Waits.until("the changed dish", () -> second.getId() != oldId);
        assertDistinct(quick.menu.getDishAllList());

        // add a dish beside the first one
        int before = quick.menu.getDishAllList().size();
        // The add button only reveals per-row add icons; the wait is for the first row's icon to
        // be shown before it is tapped.
        activity.findViewById(R.id.quick_add_dish).performClick();
        Waits.until("add icons", () -> list.getChildAt(0).findViewById(R.id.quick_menu_left_add).isShown());
        list.getChildAt(0).findViewById(R.id.quick_menu_left_add).performClick();
        // Adapter item 0 carrying a name is taken as the sign that the new dish has loaded.
        Waits.until("the added dish", () -> ((DishBean) quick.dishAdapter.getItem(0)).getDishesname() != null);
        assertEquals(before + 1, quick.menu.getDishAllList().size());
        assertDistinct(quick.menu.getDishAllList());

        // flip to the chooser (Robolectric runs the flip's animation but does not call View.onAnimationEnd)
        activity.quickButton.performClick();
        Waits.until("the first half of the flip", () -> activity.menuLayout.getAnimation().hasEnded());
        // The private View.onAnimationEnd is called by reflection on the flipped layout to finish
        // the flip's first half, after which the chooser is expected.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(activity.menuLayout);
        final DishChooserController chooser = activity.recommendView;
        // More than two laid-out children is taken to mean that dish rows are on screen, not only
        // the first entries.
        Waits.until("the chooser's tabs", () -> chooser != null && !chooser.tabs.isEmpty() && chooser.dishList.getChildCount() > 2);
        // Mode 2 marks the chooser as the screen shown after the flip.
        assertEquals(2, activity.mode);
        assertTrue(((ListView) chooser.findView(R.id.dish_list_chooser_category_list)).getAdapter().getCount() > 1);
        View row = null;
        // Walks the laid-out rows until one whose tag is an ExpandableItemHolder, which marks a
        // dish row.
        for (int i = 0; i < chooser.dishList.getChildCount() && row == null; i++) {
            row = chooser.dishList.getChildAt(i).getTag() instanceof ExpandableItemHolder ? chooser.dishList.getChildAt(i) : null;
        }
        int position = chooser.dishList.getPositionForView(row);
        DishBean shown = (DishBean) chooser.dishList.getItemAtPosition(position);
        // The first dish row in the chooser must be the dish put into the cart earlier.
        assertEquals(first.getId(), shown.getId());
        // The greedy pattern removes everything up to the last "￥", so "x￥28.5" becomes "28.5" for
        // the numeric compare.
        assertEquals(first.getPrice(), Double.parseDouble(cartText(chooser.cartButton).replaceAll(".*￥", "")), 0.001);
        // A tap on a dish already in the cart removes it and the second tap adds it back; the
        // total label follows both times.
        chooser.dishList.performItemClick(row, position, 0);
        assertTrue(Application.getCart().isEmpty());
        assertTrue(cartText(chooser.cartButton).endsWith("￥0"));
        chooser.dishList.performItemClick(row, position, 0);
        assertEquals(1, Application.getCart().size());
        assertTrue(cartText(chooser.cartButton).endsWith("￥" + (int) first.getPrice()));
    }

    /** A restaurant without dishes: the quick menu says it cannot recommend, and there is nothing to order. */
    @Test
    public void restaurantWithoutDishesHasNoQuickMenu() throws Exception {
        ApiSession.start("9001", "1", "39.914", "116.41");
        // Restaurant "105" serves here as one with no dishes.
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("105", "1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 1);
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Waits.until("the loading's end", () -> !activity.quickView.isLocked);
        // Searches every shown text in the window, since the message may sit in any view.
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.quick_nodata_text)));
        // With nothing recommended, the next button does not move on and shows a different message
        // instead.
        activity.findViewById(R.id.quick_next_btn).performClick();
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.quick_menu_donot_next)));
    }

    /**
     * Collects texts depth first. isShown also requires every ancestor to be visible, so texts
     * inside a hidden parent are skipped.
     */
    static List<String> shownTexts(View view) {
        List<String> out = new java.util.ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * HashSet.add returns false on a repeated id, which fails the assertion with the dish in its
     * message.
     */
    private static void assertDistinct(List<DishBean> dishes) {
        Set<Long> ids = new HashSet<Long>();
        for (DishBean dish : dishes) {
            assertTrue("twice on the menu: " + dish, ids.add(dish.getId()));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The price label is looked up inside the given button, so one helper serves both the quick
     * menu's next button and the chooser's cart button.
     */
    private static String cartText(View cartButton) {
        return ((TextView) cartButton.findViewById(R.id.dishlist_shopping_cart_price)).getText().toString();
    }
}
