/*
 * Tests the restaurant detail pages. Opened by id, the new detail page binds the restaurant's
 * fields and each action row opens its page: map, menu, coupons, membership card and the wallet
 * ticket. A signed-out card tap goes to login first and then to the phone page. The task pages
 * show their task text and start the task or the menu. With no extras, the page binds the
 * restaurant chosen app-wide and shows a decimal average price unchanged.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RestaurantNewDetailActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started activity and returns its class name, or null when none was
     * started.
     */
    private static String next(ShadowActivity shadow) {
        Intent next = shadow.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loadsRestaurantAndItsActionsOpenTheirPages() throws Exception {
        ApiSession.start("u-detail", "1", "39.915", "116.404");
        // Installs a package with this name so the wallet row shows, as checked below; the ticket
        // intent later targets this same package.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.sec.android.wallet";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);

        // as the history list's caller and the push handler start it: restaurant id and city id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantNewDetailActivity.class);
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_ID, "101");
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_NAME, "1");
        final RestaurantNewDetailActivity activity = Robolectric.buildActivity(RestaurantNewDetailActivity.class, intent).setup().get();
        // The restaurant is fetched after setup, so the test polls until it is bound.
        Waits.until("restaurant bound", () -> activity.restaurant != null);
        assertEquals("蜀香园", text(activity, R.id.restaurant_detail_name));
        assertEquals("东城区王府井大街88号", text(activity, R.id.restaurant_detail_adress));
        assertEquals("人均￥68", text(activity, R.id.restaurant_detail_avprice));
        assertEquals("满100减20代金券", text(activity, R.id.restaurant_detail_youhui));
        assertEquals("会员享9折", text(activity, R.id.restaurant_detail_ka));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_res_info_wallet_layout).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        // the map pin shows (a picture with a size) and opens the map
        final View pin = activity.findViewById(R.id.restaurant_detail_position_imageview);
        // Waits for a layout pass, so the pin's size and visibility can be read.
        Waits.until("laid out", () -> !pin.isLayoutRequested());
        assertTrue(pin.isShown() && pin.getWidth() > 0 && pin.getHeight() > 0);
        pin.performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(RestaurantOverlayActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("蜀香园", map.getStringExtra("name"));

        activity.findViewById(R.id.restrant_detail_all_menu_btn).performClick();
        assertEquals(MenuActivity.class.getName(), next(shadow));
        // The menu button stores this restaurant app-wide as the reservation.
        assertEquals("101", Application.getReservation().getId());

        activity.findViewById(R.id.restaurant_detail_youhui_layout).performClick();
        assertEquals(CouponListActivity.class.getName(), next(shadow));

        // no card yet: the card row asks the server for one and shows it
        activity.findViewById(R.id.restaurant_detail_ka_layout).performClick();
        // The card request is finished once receiveCardTask is null; the card page opens only
        // after it.
        Waits.until("card issued", () -> activity.receiveCardTask == null);
        assertEquals(MembershipCardActivity.class.getName(), next(shadow));
        // The card row keeps its text after the card is issued.
        assertEquals("会员享9折", text(activity, R.id.restaurant_detail_ka));

        // e-ticket download hands the server's ticket id to the wallet
        activity.findViewById(R.id.home_res_info_wallet_layout).performClick();
        // The ticket comes back asynchronously. peek waits without consuming the intent, and get
        // then takes it.
        Waits.until("ticket", () -> shadow.peekNextStartedActivity() != null);
        Intent ticket = shadow.getNextStartedActivity();
        assertEquals("com.sec.android.wallet", ticket.getComponent().getPackageName());
        // The ticket id starts with TK followed by the restaurant id 101.
        assertTrue(ticket.getStringExtra("TICKET_ID").startsWith("TK101-"));
    }

    @Test
    public void signedOutCardRowSignsInFirstThenAsksThePhone() throws Exception {
        ApiSession.start("u-guest", "1", "39.915", "116.404");
        // The session's user is set signed-out after the session starts, so the card row has to
        // ask for a login.
        Application.getCurrentUser().setLogin(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantNewDetailActivity.class);
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_ID, "103");
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_NAME, "1");
        final RestaurantNewDetailActivity activity = Robolectric.buildActivity(RestaurantNewDetailActivity.class, intent).setup().get();
        Waits.until("restaurant bound", () -> activity.restaurant != null);
        activity.findViewById(R.id.restaurant_detail_ka_layout).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // signed in there: the phone page opens
        Application.getCurrentUser().setLogin(true);
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(GetMembershipCardActivity.class.getName(), next(shadowOf(activity)));
    }

    @Test
    public void taskPagesShowTheirTextAndStartTheTask() throws Exception {
        ApiSession.start("u-task", "1", "39.915", "116.404");
        // as the chooser and the search list open a restaurant whose task status is 2
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantNewUGCActivity.class);
        intent.putExtra("id", "105");
        intent.putExtra("name", "湘味轩");
        // hasrestaurant false gives the first task text and hides the dish button.
        intent.putExtra("hasrestaurant", false);
        RestaurantNewUGCActivity ugc = Robolectric.buildActivity(RestaurantNewUGCActivity.class, intent).setup().get();
        assertTrue(text(ugc, R.id.restaurant_detail_task_desc).startsWith("其实你挖到了一个神秘任务！"));
        assertEquals(View.GONE, ugc.findViewById(R.id.restaurant_detail_dish_btn).getVisibility());
        ugc.findViewById(R.id.restaurant_detail_task_btn).performClick();
        Intent task = shadowOf(ugc).getNextStartedActivity();
        assertEquals(UgcTaskDirectionActivity.class.getName(), task.getComponent().getClassName());
        // The task page gets the id and name under new keys, "restaurant_id" and
        // "restaurant_name".
        assertEquals("105", task.getStringExtra("restaurant_id"));
        assertEquals("湘味轩", task.getStringExtra("restaurant_name"));

        // the older page, with a task in the restaurant: its dish button goes on to the menu
        intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailActivity.class);
        intent.putExtra("id", "105");
        intent.putExtra("name", "湘味轩");
        // With hasrestaurant true, this page shows the second task text, hides its title and keeps
        // the dish button.
        intent.putExtra("hasrestaurant", true);
        RestaurantDetailActivity older = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup().get();
        assertTrue(text(older, R.id.restaurant_detail_task_desc).startsWith("恭喜你挖到了一个神秘任务！"));
        assertEquals(View.GONE, older.findViewById(R.id.restaurant_detail_title).getVisibility());
        older.findViewById(R.id.restaurant_detail_dish_btn).performClick();
        assertEquals(MenuActivity.class.getName(), next(shadowOf(older)));
    }

    @Test
    public void decimalAveragePriceIsShown() throws Exception {
        ApiSession.start("u-detail-price", "1", "39.915", "116.404");
        // Only the id, name and price are set, so the page has to bind from this bean alone.
        RestaurantBean bean = new RestaurantBean();
        bean.setId("101");
        bean.setCtname("蜀香园");
        bean.setPrice("45.5");
        Application.setRestaurant(bean);
        // as the chooser and the search list start it: no extras, the chosen restaurant app-wide
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantNewDetailActivity.class);
        RestaurantNewDetailActivity activity = Robolectric.buildActivity(RestaurantNewDetailActivity.class, intent).setup().get();
        // Asserted without any wait, so this path binds during setup(). The price 45.5 is shown
        // unrounded, while the whole value 68 above has no decimals.
        assertEquals("人均￥45.5", text(activity, R.id.restaurant_detail_avprice));
    }
}
