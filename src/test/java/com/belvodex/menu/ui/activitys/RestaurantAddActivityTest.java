/*
 * Takes the add-restaurant page from the detector's bottom bar through to the detector's caller.
 * The page is started for a result with request code 10. An empty name is refused with a toast. A
 * filled form finishes with RESULT_OK and the name, and it posts feedback whose content joins the
 * name and the other field with "||". Feeding that result back to the detector makes the detector
 * finish with the name as its own result.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belvodex.menu.R;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestaurantAddActivityTest {

    @Test
    public void addedRestaurantGoesBackThroughTheDetectorToItsCaller() throws Exception {
        // true takes the OCR build path of startLocated.
        RestaurantDetectorActivity detector = RestaurantDetectorActivityTest.startLocated(true);
        // the detector's bottom bar: the restaurant is not in the list
        detector.findViewById(R.id.restaurant_chooser_bottom).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detector).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);

        // Built from the intent the detector sent, so the page gets exactly the detector's extras.
        RestaurantAddActivity add = Robolectric.buildActivity(RestaurantAddActivity.class, request.intent).setup().get();
        add.findViewById(R.id.restaurant_add_btn).performClick();
        assertEquals("你还没填写餐馆名称呐", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the page open.
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.restaurant_add_name_edit)).setText("胡同小馆");
        ((EditText) add.findViewById(R.id.restaurant_add_other_edit)).setText("鼓楼东大街");
        add.findViewById(R.id.restaurant_add_btn).performClick();
        // Moves the main looper's clock on by two seconds, so main-thread work scheduled within
        // that time runs before the page's state is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(add.isFinishing());
        ShadowActivity shadowAdd = shadowOf(add);
        assertEquals(Activity.RESULT_OK, shadowAdd.getResultCode());
        // The add page returns the name under "restaurant_ocr_result", and the detector passes it
        // on under "restaurantname".
        assertEquals("胡同小馆", shadowAdd.getResultIntent().getStringExtra("restaurant_ocr_result"));
        // The post reaches the backend off the main thread, so the test polls. The expected
        // content joins the two fields: name||other.
        Waits.until("kept by the backend", () -> kept("胡同小馆||鼓楼东大街"));

        // Hands the add page's result code and data to the detector as though the add page had
        // returned.
        shadowOf(detector).receiveResult(request.intent, shadowAdd.getResultCode(), shadowAdd.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(detector).getResultCode());
        assertEquals("胡同小馆", shadowOf(detector).getResultIntent().getStringExtra("restaurantname"));
        assertTrue(detector.isFinishing());
    }

    /**
     * Scans every post sent to "restaurantfeedback" and returns true on the first whose content
     * matches exactly. It returns false when there are no posts or none has a content field.
     */
    private static boolean kept(String content) {
        List<JsonObject> posts = TestBackend.ensureStarted().posted("restaurantfeedback");
        for (JsonObject p : posts) {
            if (p.has("content") && content.equals(p.get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
