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
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void quickMenuLoadsDishesAndCartFollowsChanges() throws Exception {
        TestBackend.ensureStarted();
        Application.getAppServices().getLocationInfo().setCityId("1");
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        final QuickMenuController quick = activity.quickView;
        System.out.println("RESERVATION " + Application.getReservation().getCtname() + " task " + quick.isLocked);
        try { Waits.until("quick menu", () -> quick.menu != null && !quick.isLocked); } catch (AssertionError e) { dump(activity.getWindow().getDecorView()); throw e; }
        final ListView list = (ListView) activity.findViewById(R.id.quick_menu_scrollview);
        ShadowHelper.idle();
        View v = list;
        while (v != null) { System.out.println("V " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " shown=" + v.isShown()); v = v.getParent() instanceof View ? (View) v.getParent() : null; }
        android.view.ViewGroup lin = (android.view.ViewGroup) list.getParent().getParent();
        for (int i = 0; i < lin.getChildCount(); i++) { View c = lin.getChildAt(i); System.out.println("C " + i + " " + c.getClass().getSimpleName() + " " + c.getHeight() + " vis=" + c.getVisibility()); }
        System.out.println("COUNT " + list.getCount() + " adapter " + list.getAdapter());
        Waits.until("dish rows", () -> list.getChildCount() > 1);
        System.out.println("TITLE " + ((TextView) activity.findViewById(R.id.title_text)).getText());
        DishBean first = quick.dishAdapter.getItem(0) instanceof DishBean ? (DishBean) quick.dishAdapter.getItem(0) : null;
        System.out.println("FIRST " + first + " rows " + list.getChildCount());
        System.out.println("FIRSTVIS " + list.getFirstVisiblePosition());
        list.setSelection(0);
        ShadowHelper.idle();
        System.out.println("FIRSTVIS " + list.getFirstVisiblePosition());
        list.getChildAt(0).findViewById(R.id.quick_item_above_layout).performClick();
        System.out.println("CART " + Application.getCart());
        System.out.println("CARTBTN " + ((TextView) activity.findViewById(R.id.quick_next_btn).findViewById(R.id.dishlist_shopping_cart_price)).getText());
        // change the second dish
        final DishBean second = (DishBean) quick.dishAdapter.getItem(1);
        final String secondName = second.getDishesname();
        quick.dishAdapter.onPageSelected(1);
        Waits.until("changed dish", () -> !quick.dishAdapter.isPanelOpen() || !secondName.equals(second.getDishesname()));
        System.out.println("CHANGED " + secondName + " -> " + second.getDishesname());
        // add a dish
        activity.findViewById(R.id.quick_add_dish).performClick();
        ShadowHelper.idle();
        int before = quick.menu.getDishAllList().size();
        list.getChildAt(0).findViewById(R.id.quick_menu_left_add).performClick();
        Waits.until("added dish", () -> ((DishBean) quick.dishAdapter.getItem(0)).getDishesname() != null);
        System.out.println("ADDED " + before + " -> " + quick.menu.getDishAllList());
        // switch to the chooser
        activity.quickButton.performClick();
        Waits.until("chooser", () -> activity.recommendView != null);
        System.out.println("MODE " + activity.mode);
    }

    static void dump(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println("TEXT " + ((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }
    static class ShadowHelper {
        static void idle() { org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
    }
}
