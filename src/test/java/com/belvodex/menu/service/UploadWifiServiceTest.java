package com.belvodex.menu.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.belvodex.menu.Application;
import com.belvodex.menu.business.WifiUploadLauncher;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class UploadWifiServiceTest {

    /** The restaurant page's menu link starts the upload of the scanned wifi list, with the fix and the restaurant. */
    @Test
    public void scannedWifiGoesUpWithTheFixAndTheRestaurant() throws Exception {
        ApiSession.start("ugc-7771", "1", "39.9139", "116.4103");
        // The reservation supplies the restaurant id, which the upload sends as "restaurant".
        Application.setReservation(ServiceLocator.getCacheService().getRestaurant("101", "ugc-7771"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The two networks have different MACs, signal levels and frequencies, so the checks can
        // tell which one comes first.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("ShuXiang-Guest", "aa:bb:cc:00:11:22", "[WPA2]", -48, 2412),
                ShadowScanResult.newInstance("ChinaNet-5G", "aa:bb:cc:33:44:55", "[ESS]", -71, 5180)));

        // The "1" passed here comes back as the "uploadtiming" field of the post.
        WifiUploadLauncher.startWifiUpload(RuntimeEnvironment.getApplication(), "1");
        assertEquals(1, StartedServices.run(UploadWifiService.class));
        // The upload runs off the test thread, so the test polls until the backend has the post.
        Waits.until("the wifi list uploaded", () -> mine() != null);
        JsonObject up = mine();
        assertEquals("39.9139", up.get("lat").getAsString());
        assertEquals("116.4103", up.get("lng").getAsString());
        assertEquals("101", up.get("restaurant").getAsString());
        assertEquals("1", up.get("uploadtiming").getAsString());
        // "wifilist" holds a JSON array encoded as a string, so it is parsed a second time.
        JsonObject first = JsonParser.parseString(up.get("wifilist").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        // The first entry matches the first scan result: MAC, SSID and signal level -48 as "mi".
        assertEquals("aa:bb:cc:00:11:22 ShuXiang-Guest -48",
                first.get("mac").getAsString() + " " + first.get("name").getAsString() + " " + first.get("mi").getAsString());
    }

    /**
     * Returns this test's wifi post, picked by its "user" field because other tests share the
     * backend, or null while there is none.
     */
    private static JsonObject mine() {
        List<JsonObject> posted = TestBackend.ensureStarted().posted("wifi");
        for (JsonObject p : posted) {
            if ("ugc-7771".equals(p.get("user").getAsString())) {
                return p;
            }
        }
        return null;
    }
}
