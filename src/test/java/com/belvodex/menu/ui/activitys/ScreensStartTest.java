/*
 * Starts every activity the manifest declares and collects any failures instead of stopping at the
 * first one. Screens that need extras get the intent their callers send, built from beans fetched
 * through ServiceLocator; all others get an empty intent. A second test saves the reservation
 * screen's state on leaving, resets the process, and re-creates the screen from the saved Bundle.
 * Both tests need the TestBackend running before any service call.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.FreshProcess;
import com.belvodex.menu.testing.TestBackend;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every activity of the manifest starts, with the intent its callers send where it needs extras
 * (beans fetched from the backend stand-in as the callers' tasks fetch them), else an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    /** Left with the home key and the process killed: the re-created screen gets the reservation back whole. */
    @Test
    public void reservationComesBackWholeAfterAProcessRestart() throws Exception {
        TestBackend.ensureStarted();
        // The reset here and the one after stop bracket the run, so what the re-created screen
        // shows can only come from the saved Bundle.
        FreshProcess.reset();
        Application.getReservation().setCtname("蜀香园");
        Application.getReservation().setPeoplenum(6);
        Application.getReservation().setPurpose(2);
        ActivityController<MoreActivity> left = Robolectric.buildActivity(MoreActivity.class).setup();
        Bundle saved = new Bundle();
        // This follows the lifecycle order of leaving with the home key; saveInstanceState fills
        // the saved bundle between pause and stop.
        left.userLeaving().pause().saveInstanceState(saved).stop();
        FreshProcess.reset();
        // Only create runs, with the bundle as savedInstanceState, so the reservation must be
        // restored during onCreate.
        Robolectric.buildActivity(MoreActivity.class).create(saved);
        RestaurantBean restored = Application.getReservation();
        assertEquals("蜀香园", restored.getCtname());
        assertEquals(6, restored.getPeoplenum());
        assertEquals(2, restored.getPurpose());
    }

    @Test
    public void everyScreenStarts() throws Exception {
        TestBackend.ensureStarted();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo("com.belvodex.menu", PackageManager.GET_ACTIVITIES).activities;
        // Restaurant "101" in city "1" is fetched first, because its template selects the dish
        // list.
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", "1");
        List<DishBean> dishes = ServiceLocator.getOrderService().getAllDishes("101", restaurant.getTemplate(), false)
                .getDishlist();
        DishBean dish = dishes.get(0);
        // The shake chooser takes a map from dish id to dish; if two dishes share an id, the later
        // one wins.
        HashMap<Long, DishBean> dishById = new HashMap<Long, DishBean>();
        for (DishBean d : dishes) {
            dishById.put(d.getId(), d);
        }
        OrderBean order = ServiceLocator.getLogService().parseOrderFromImage(new byte[] { 1, 2, 3 });
        MembershipCard card = ServiceLocator.getCommentService().getCertificate(null, "101", "39.9139", "116.4103")
                .getCard();
        // These are keyed by the activity class name, as ActivityInfo.name reports it; an activity
        // with no entry gets an empty Intent.
        Map<String, Intent> intents = new HashMap<String, Intent>();
        intents.put(AddDishActivity.class.getName(), new Intent("com.belvodex.menu.action.dish_list_dish")
                .putExtra("city_id", "1").putExtra("restaurant", restaurant));
        // The classify id is narrowed to int, so the receiver must read it as an int extra.
        intents.put(AddOtherDishActivity.class.getName(), new Intent()
                .putExtra("order_other_dish_id", (int) dish.getDishclassifyid())
                .putExtra("order_other_dish_name", dish.getDishclassifyname()).putExtra("restaurant", restaurant));
        intents.put(CouponListActivity.class.getName(), new Intent().putExtra("restaurant", restaurant));
        intents.put(DishDetailActivity.class.getName(), new Intent()
                .putExtra("dish_detail_actionkey", "disheslist_pic_click_in").putExtra("dish_detail_param", dish));
        intents.put(DishesChooserShakeActivity.class.getName(), new Intent()
                .putExtra("restaurant", restaurant).putExtra("shake_dishes", dishById));
        intents.put(EditDishesActivity.class.getName(), new Intent().putExtra("bean", order));
        intents.put(MembershipCardActivity.class.getName(), new Intent().putExtra("card", card));
        List<String> failed = new ArrayList<String>();
        for (ActivityInfo info : activities) {
            // Throwable, not Exception, is caught, so errors thrown while starting one screen are
            // recorded and the loop goes on to the rest.
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = intents.get(info.name);
                Robolectric.buildActivity(type, intent != null ? intent : new Intent()).setup();
                // Idling the main looper runs work that the screen posted during setup, so
                // failures in those callbacks land inside this try.
                ShadowLooper.idleMainLooper();
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                String[] lines = trace.toString().split("\n");
                StringBuilder head = new StringBuilder(info.name);
                // Only the first 12 trace lines are kept per screen, which holds the exception and
                // the top frames and keeps the report short.
                for (int i = 0; i < Math.min(lines.length, 12); i++) {
                    head.append("\n    ").append(lines[i].trim());
                }
                failed.add(head.toString());
            }
        }
        // The message gives the number of failed screens and each one's class name with its
        // trimmed trace, and appears only when the list is not empty.
        assertTrue(failed.size() + " screens failed:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
