package com.belvodex.menu.testing;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.ServiceLocator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's state the api classes read, set up as the app sets it: the user signed in as
 * BindUserTask stores it, the location fixed as CityLocationObserver stores it. Also starts the backend stand-in and drops the instances
 * ServiceLocator kept from an earlier test's Application and the rest of the process-wide state
 * (FreshProcess), as a new process would start without them.
 */
public final class ApiSession {

    private ApiSession() {
    }

    public static void start(String userId, String cityId, String lat, String lng) throws Exception {
        TestBackend.ensureStarted();
        FreshProcess.reset();
        for (Field f : ServiceLocator.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        User user = Application.getCurrentUser();
        user.setLogin(true);
        user.setUserid(userId);
        LocationInfo fix = new LocationInfo();
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setCityId(cityId);
        fix.setCityEnabled(true);
        LocationInfo info = Application.getAppServices().getLocationInfo();
        info.setParent(fix);
        info.inheritFrom(RuntimeEnvironment.getApplication());
    }
}
