package com.belvodex.menu.testing;

import com.belvodex.menu.Application;
import com.belvodex.menu.network.AuthHttpApi;

import java.lang.reflect.Field;

/**
 * A new device for the app's requests (the IMEI header AuthHttpApi read at start, which the backend
 * stand-in keys per-device state by, such as the messages it delivers once), so that tests and runs
 * sharing one backend do not see each other's. Returns the device's IMEI.
 */
public final class TestDevice {

    private TestDevice() {
    }

    public static String fresh() throws Exception {
        String imei = "86" + System.nanoTime();
        Field field = AuthHttpApi.class.getDeclaredField("imei");
        field.setAccessible(true);
        field.set(Application.getNetworkClient(), imei);
        return imei;
    }
}
