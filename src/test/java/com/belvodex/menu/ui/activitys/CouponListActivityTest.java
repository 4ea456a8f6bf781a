/*
 * Walks the coupon flow for restaurant 101. CouponListActivity lists two coupons, and tapping the
 * first opens CouponDetailActivity on a web page. Sending the coupon to a phone is checked twice:
 * once for the toast shown when the number is empty, and once for the success text. The title
 * button then opens CouponCheckActivity, whose page is fetched over the network. The hits helper
 * reads coupon 501's hit count from the settings service, so reading it before and after the send
 * shows the backend counted exactly one send.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    /** The restaurant's coupons list; one opens, is sent to a phone by SMS, and its check page opens. */
    @Test
    public void couponListedOpenedSentAndChecked() throws Exception {
        ApiSession.start("9401", "1", "39.9139", "116.4103");
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", "1");
        // The count arrives as a string and is read before any send, so the later check can expect
        // exactly one more.
        int hits = Integer.parseInt(hits("501"));
        // As CouponDetailActivity.start opens the list for a restaurant with more than one coupon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class);
        intent.putExtra("restaurant", restaurant);
        final CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        // The adapter fills from a background load, and exactly two coupons are expected.
        Waits.until("the coupons listed", () -> list.couponAdapter.getCount() == 2);
        assertEquals(list.getString(R.string.coupon_list_top, 2), text(list, R.id.coupon_list_top_text));

        shadowOf((android.widget.ListView) list.findViewById(R.id.coupon_listview)).performItemClick(0);
        final CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail URL is built from the app root plus the restaurant and coupon ids, which ties
        // the first listed coupon to id 501.
        assertEquals(AppConfig.appRootDir + "/coupon/detail?restaurant=101&couponid=501",
                url(detail, R.id.coupon_detail_webview));
        detail.findViewById(R.id.coupon_detail_btn).performClick();
        assertEquals(View.VISIBLE, detail.telLayout.getVisibility());
        // With the number field empty, confirming only shows a toast.
        detail.telConfirmButton.performClick();
        assertEquals(detail.getString(R.string.coupon_detail_tel_null), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.coupon_detail_tel_edit)).setText("13800001111");
        detail.telConfirmButton.performClick();
        // Sending runs in the background. The tips text switching to the success string marks
        // completion, after which the hit count must be one higher.
        Waits.until("the coupon sent", () -> detail.getString(R.string.coupon_detail_send_success).equals(detail.telTips.getText().toString()));
        assertEquals(String.valueOf(hits + 1), hits("501"));
        // The phone panel is expected to be gone only after a further second of looper time has
        // been idled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, detail.telLayout.getVisibility());

        detail.findViewById(R.id.title_right_btn).performClick();
        CouponCheckActivity check = Robolectric.buildActivity(CouponCheckActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        String page = url(check, R.id.coupon_check_webview);
        assertEquals(AppConfig.appRootDir + "/coupon/checkcode?couponid=501", page);
        // The check page is fetched for real, and the \A delimiter reads its whole body as one
        // token before the text is searched.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("验证码"));
        }
    }

    /**
     * Returns null when the coupon id is not in restaurant 101's list, which makes
     * Integer.parseInt above throw NumberFormatException.
     */
    private static String hits(String couponId) throws Exception {
        for (CouponListBean.Coupon c : ServiceLocator.getSettingsService().getCouponList("101").getCouponList()) {
            if (couponId.equals(c.getCouponid())) {
                return c.getHits();
            }
        }
        return null;
    }

    /**
     * Reads the URL last loaded into the WebView with this id, through its Robolectric shadow.
     */
    private static String url(android.app.Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    private static String text(CouponListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
