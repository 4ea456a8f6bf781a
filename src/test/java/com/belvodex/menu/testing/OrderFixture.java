package com.belvodex.menu.testing;

import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The state the menu leaves for the order screens: a signed-in user in city 1, restaurant 101 of
 * the backend stand-in reserved for two people, and the cart emptied. Each test signs in a new user,
 * so the orders the backend stand-in keeps do not mix. Orders are not yet synced, as in a new process.
 */
public final class OrderFixture {

    private OrderFixture() {
    }

    /** Returns the new user's id: the prefix and a number of this run, as the backend may outlive a run. */
    public static String start(String prefix) throws Exception {
        String userId = prefix + System.nanoTime();
        ApiSession.start(userId, "1", "39.9139", "116.4103");
        Application.setCart(null);
        Application.setReservation(null);
        Application.setCurrentOrderId(-1L);
        Field loaded = Application.class.getDeclaredField("dataLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", userId);
        Application.getReservation().setPeoplenum(2);
        Application.setReservation(restaurant);
        return userId;
    }

    /** Adds the restaurant's dish of that name to the cart with the count, as the menu does. */
    public static DishBean order(String name, int count) throws Exception {
        List<DishBean> dishes = ServiceLocator.getOrderService()
                .getAllDishes("101", Application.getCurrentUser().getUserid(), false).getDishlist();
        for (DishBean dish : dishes) {
            if (name.equals(dish.getDishesname())) {
                dish.setCount(count);
                Application.getCart().add(dish);
                return dish;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The next start of that service the app asked for (others, such as the event log, skipped). */
    public static Intent startedService(Class<?> type) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** An order of the cart's dishes that the user placed on another phone: the backend keeps it. */
    public static long remoteOrder() {
        ArrayList<OrderDishBean> dishes = new ArrayList<OrderDishBean>();
        for (DishBean dish : Application.getCart()) {
            dishes.add(OrderDataHelper.toOrderDish(dish));
        }
        OrderBean order = new OrderBean();
        // the other phone's own row id, which the backend keys uploads by
        order.setId(System.nanoTime());
        order.setUser_id(Application.getCurrentUser().getUserid());
        order.setCity_id(1);
        order.setRestaurant_id("101");
        order.setRestaurant_name("蜀香园");
        order.setRestaurant_template("1");
        order.setPeople_number(2);
        order.setAdd_time(System.currentTimeMillis());
        order.setTotal_price(OrderDataHelper.totalOrderPrice(dishes));
        order.setClassification_count(OrderDataHelper.buildClassificationSummary(Application.getCart(), false));
        order.setDishes(dishes);
        return ServiceLocator.getPushService().uploadOrder(order).getOrderid();
    }
}
