/*
 * Tests the dish detector screen opened through OCRDetectorActivity.start for restaurant "101".
 * After the camera preview is made ready, a tap focuses and a JPEG is delivered, and the screen
 * must show a name and price belonging to one of that restaurant's dishes. The second test takes
 * the shot while offline and gets an error dialog with a retry button. It then comes back online
 * and retries until a dish shows. Dish names for comparison come from the order service.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.CameraShots;
import com.belvodex.menu.testing.Waits;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OCRDetectorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private OCRDetectorActivity activity;

    @Before
    public void openedFromTheRestaurant() throws Exception {
        CameraShots.backCamera();
        ApiSession.start("1303" + System.nanoTime(), "1", "39.9139", "116.4103");
        // as the restaurant detail's detector button opens it
        Activity restaurant = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent from the host; the screen is built from that intent so its
        // restaurant extras are used.
        OCRDetectorActivity.start(restaurant, "101", "蜀香园", "");
        activity = Robolectric.buildActivity(OCRDetectorActivity.class,
                shadowOf(restaurant).getNextStartedActivity()).setup().get();
        ViewGroup cameraLayout = (ViewGroup) activity.findViewById(R.id.ocr_camera_layout);
        // Declares the camera layout's first child ready at the layout's size, which lets the
        // preview start.
        CameraShots.surfaceReady((SurfaceView) cameraLayout.getChildAt(0), cameraLayout.getWidth(), cameraLayout.getHeight());
        Waits.until("preview running", () -> shadowOf(CameraShots.controllerCamera()).isPreviewing());
    }

    @Test
    public void tapTakesAPictureWhoseFrameIsRecognisedAsADishOfTheRestaurant() throws Exception {
        // The title is the restaurant name passed to start, followed by "的菜单".
        assertEquals("蜀香园的菜单", ((TextView) activity.findViewById(R.id.ocr_detector_title)).getText().toString());

        shoot();

        // Recognition finishes asynchronously, and the info layout becoming visible marks its end.
        Waits.until("result shown", () -> activity.infoLayout.getVisibility() == View.VISIBLE);
        String name = activity.nameView.getText().toString();
        assertTrue(name, dishNames().contains(name));
        assertEquals(View.VISIBLE, activity.nameLayout.getVisibility());
        // The name shown must equal the result's dish name, and the price text must start with
        // "￥".
        assertEquals(activity.result.getDishesName(), name);
        assertTrue(activity.priceView.getText().toString(), activity.priceView.getText().toString().startsWith("￥"));
        // On success the error tip is gone and the loading tip is invisible rather than gone.
        assertEquals(View.GONE, activity.errorTips.getVisibility());
        assertEquals(View.INVISIBLE, activity.loadingTips.getVisibility());
    }

    @Test
    public void offlinePictureOffersARetryThatRecognisesItOnceOnline() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network info can be restored for the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Broadcasts the change and runs the looper so the app's receivers see it before the shot.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        shoot();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message text is the first child of the dialog's content layout.
        assertEquals(app.getString(R.string.ocr_build_error_netowrk),
                ((TextView) ((ViewGroup) dialog.findViewById(R.id.quit_dialog_content_layout)).getChildAt(0)).getText().toString());
        TextView retry = (TextView) dialog.findViewById(R.id.dialog_single_btn);
        assertEquals("重新加载", retry.getText().toString());

        // Restores the saved network and broadcasts it before the retry, so the second attempt
        // runs online.
        shadowOf(network).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        retry.performClick();

        Waits.until("result shown", () -> activity.infoLayout.getVisibility() == View.VISIBLE);
        assertTrue(dishNames().contains(activity.nameView.getText().toString()));
    }

    /** A tap on the frame focuses; once focused the camera delivers its JPEG. */
    private void shoot() throws Exception {
        // A tap on the preview must request autofocus; the picture is only taken in the focus
        // callback.
        activity.previewView.performClick();
        Camera camera = CameraShots.controllerCamera();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // An 800 by 600 JPEG built from a single color is delivered as the picture.
        CameraShots.jpegCallbackOf(camera).onPictureTaken(CameraShots.jpeg(800, 600, Color.rgb(200, 120, 40)), camera);
    }

    private static List<String> dishNames() throws Exception {
        List<String> names = new ArrayList<String>();
        // Reads restaurant 101's dish list, the same restaurant passed to start, so every
        // recognised name must appear in it.
        for (DishBean dish : ServiceLocator.getOrderService().getAllDishes("101", "1", false).getDishlist()) {
            names.add(dish.getDishesname());
        }
        return names;
    }
}
