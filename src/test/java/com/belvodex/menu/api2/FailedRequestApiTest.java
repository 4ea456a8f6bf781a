/*
 * Tests how the services handed out by ServiceLocator behave when a request fails. Failure comes
 * in three kinds: the server roots point at a closed local port, Robolectric's connectivity shadow
 * reports no network, or the server answers with a refusal status. Depending on the call, a
 * failure shows up as null, as an empty collection, as a thrown exception, or as a bean that
 * carries the status. The first two tests then lift the failure and check that the same call
 * succeeds again.
 */
package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.dortefen.android.lib.util.commons.NetworkException;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** How the api classes handle a request that fails: server down, no network, a refusal (status not 0). */
@RunWith(RobolectricTestRunner.class)
public class FailedRequestApiTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears the services ServiceLocator cached and the process-wide state, then signs in user
        // "api-fail" at city "1", so each test builds new service instances.
        ApiSession.start("api-fail", "1", "39.9140", "116.4105");
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void serverDownGivesNullsOrTheClientsException() throws Exception {
        // AppConfig's roots are static and outlive this test, so they are saved here and restored
        // in the finally block.
        String root = AppConfig.rootDir, appRoot = AppConfig.appRootDir;
        // Port 0 lets the OS pick a free port, and closing the socket at once leaves an address
        // where nothing listens.
        ServerSocket free = new ServerSocket(0);
        String down = "http://127.0.0.1:" + free.getLocalPort();
        free.close();
        // Both roots point at the closed port, so a service reaches it whichever root it builds
        // its URL from.
        AppConfig.rootDir = down;
        AppConfig.appRootDir = down;
        try {
            // These three calls absorb the failure: two return null and getRestaurantTags returns
            // an empty collection rather than null.
            assertNull(ServiceLocator.getCacheService().getRestaurant("101", "1"));
            assertNull(ServiceLocator.getAccountService().getServiceSetting());
            assertTrue(ServiceLocator.getCacheService().getRestaurantTags("xiang").isEmpty());
            try {
                // getAllDishes is the exception: it lets the IOException through to its caller.
                ServiceLocator.getOrderService().getAllDishes("101", "1", false);
                fail("no menu without a server");
            } catch (java.io.IOException expected) {
                // AllDishLoadTask shows its error view for this
            }
        } finally {
            AppConfig.rootDir = root;
            AppConfig.appRootDir = appRoot;
        }
        // With the roots restored, the same call returns the restaurant, so the earlier null was
        // not kept.
        assertEquals("蜀香园", ServiceLocator.getCacheService().getRestaurant("101", "1").getCtname());
    }

    /**
     * Installs an active wifi NetworkInfo, connected or disconnected, broadcasts
     * CONNECTIVITY_ACTION, and idles the main looper so receivers of the change run before the
     * next request.
     */
    private void connectivity(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutNetworkTheClientRefusesUntilItReturns() {
        connectivity(false);
        try {
            // With the network off, this call throws NetworkException and sends no request.
            ServiceLocator.getCacheService().getBusinessAreas();
            fail("no request without a network");
        } catch (NetworkException expected) {
            assertEquals("没有网络", expected.getMessage());
        }
        // getRestaurant does not throw here; it returns null, as it does when the server is down.
        assertNull(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        connectivity(true);
        // Once connectivity is back, the same request succeeds, so the refusal lasts only while
        // the network is off.
        assertEquals("蜀香园", ServiceLocator.getCacheService().getRestaurant("101", "1").getCtname());
    }

    @Test
    public void aRefusalCarriesTheServersStatusAndMessage() throws Exception {
        // Restaurant "102" has no membership card, so the refusal arrives as a bean with status
        // "2", the server's message and no card, not as an exception.
        MembershipCertificateBean refused = ServiceLocator.getCommentService().getCertificate("13800000000", "102", "39.9405", "116.434");
        assertEquals("2", refused.getStatus());
        assertEquals("该餐厅暂未开通会员卡", refused.getStatusmsg());
        assertNull(refused.getCard());
        // The status here is an int (1), while the certificate bean above carries it as a String.
        assertEquals(1, ServiceLocator.getOrderService().searchPagedDishes("101", "1", "披萨", "1", "20", "1").getStatus());
        // An unknown restaurant id gives null, just as a failed request does.
        assertNull(ServiceLocator.getCacheService().getRestaurant("999", "1"));
    }
}
