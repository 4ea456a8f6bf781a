package com.belvodex.menu.testing;

import com.belvodex.menu.Application;
import com.belvodex.menu.provider.BelvodexDatabaseHelper;

import java.lang.reflect.Field;

/**
 * All test classes run in one JVM, where the app's statics outlive the test that set them. Puts
 * back the process-wide state a new process of the app starts with: Application's flags, ids and
 * picks, and the database helper singleton (which otherwise keeps the first test's context, so
 * later tests read and write that test's database instead of their own fresh one).
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    public static void reset() throws Exception {
        set(Application.class, "dataLoaded", false);
        set(Application.class, "exitRequested", false);
        set(Application.class, "idCounter", 0);
        set(Application.class, "businessArea", null);
        Application.setCurrentOrderId(-1);
        Application.setCart(null);
        Application.setRestaurant(null);
        Application.setReservation(null);
        Application.setInitLatch(null);
        Application.getRestaurantsByType().clear();
        Application.getSelectionStates().clear();
        set(BelvodexDatabaseHelper.class, "instance", null);
        set(BelvodexDatabaseHelper.class, "appContext", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
