/*
 * Tests the restaurant correction form. With nothing chosen, the send button shows an error toast
 * and the form stays open. With two boxes ticked and a note written, it shows a success toast,
 * finishes, and the backend receives an "errorcorrect" post for restaurant 104.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvodex.menu.R;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestaurantFeedbackActivityTest {

    /**
     * Returns the first "errorcorrect" post whose restaurant field equals the given id, or null
     * when there is none yet. The wait below polls on that null.
     */
    private static JsonObject correctionFor(String restaurant) {
        for (JsonObject p : TestBackend.ensureStarted().posted("errorcorrect")) {
            if (restaurant.equals(p.get("restaurant").getAsString())) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void sendsTheChosenCorrectionAndRefusesAnEmptyOne() throws Exception {
        ApiSession.start("u-feedback", "1", "39.915", "116.404");
        // as the menu's correction button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantFeedbackActivity.class);
        // The restaurant is passed only by its id, under "id".
        intent.putExtra("id", "104");
        RestaurantFeedbackActivity activity = Robolectric.buildActivity(RestaurantFeedbackActivity.class, intent).setup().get();

        activity.findViewById(R.id.restaurant_feedback_btn).performClick();
        assertEquals(activity.getString(R.string.restaurant_feedback_toast_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.restaurant_feedback_price)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.restaurant_feedback_nodish)).setChecked(true);
        ((EditText) activity.findViewById(R.id.restaurant_feedback_content)).setText("东坡肉已经不卖了");
        activity.findViewById(R.id.restaurant_feedback_btn).performClick();
        // The success toast and finish come before the backend has the post, so the post is
        // awaited separately.
        assertEquals(activity.getString(R.string.restaurant_feedback_toast_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        Waits.until("kept by the backend", () -> correctionFor("104") != null);
        // The two ticked boxes arrive as the comma-joined codes 1,2, in that order.
        assertEquals("1,2", correctionFor("104").get("errortype").getAsString());
        assertEquals("东坡肉已经不卖了", correctionFor("104").get("content").getAsString());
    }
}
