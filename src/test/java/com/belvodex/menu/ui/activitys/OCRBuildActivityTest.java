/*
 * Tests the receipt scan screen as opened by a type-13 push. setUp makes the camera preview ready,
 * and the receipt image then comes either from a camera shot or from a gallery pick. A camera shot
 * is painted over before sending, while a picked image is sent unpainted after a confirm dialog.
 * Both paths must end with the screen starting EditDishesActivity with a built order, checked by
 * one shared helper.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.dispatch.ActivityPushHandler;
import com.belvodex.menu.business.dispatch.PushHandlerFactory;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.CameraShots;
import com.belvodex.menu.testing.MediaStoreProvider;
import com.belvodex.menu.testing.Waits;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OCRBuildActivityTest {

    /**
     * The Robolectric application, used to build the push intent and to locate the gallery file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private OCRBuildActivity activity;

    @Before
    public void openedFromItsPush() throws Exception {
        MediaStoreProvider.register();
        CameraShots.backCamera();
        // The nanosecond suffix keeps each test's session separate.
        ApiSession.start("1304" + System.nanoTime(), "1", "39.9139", "116.4103");
        // a push of type 13 ("scan a receipt") opens the screen
        PushMessage push = new PushMessage();
        push.setMessagetype(13);
        // The cast holds because the factory returns an ActivityPushHandler for this message type;
        // its buildIntent gives the screen's start intent.
        ActivityPushHandler handler = (ActivityPushHandler) PushHandlerFactory.createHandler(push);
        activity = Robolectric.buildActivity(OCRBuildActivity.class, handler.buildIntent(app, push)).setup().get();
        ViewGroup cameraLayout = activity.cameraLayout;
        // The preview surface is the camera layout's first child. It is declared ready at the
        // layout's measured size so the screen can start its preview.
        CameraShots.surfaceReady((SurfaceView) cameraLayout.getChildAt(0), cameraLayout.getWidth(), cameraLayout.getHeight());
        Waits.until("preview running", () -> shadowOf(CameraShots.controllerCamera()).isPreviewing());
    }

    @Test
    public void photographedReceiptWithItsDishesPaintedBuildsTheOrder() throws Exception {
        // The camera button asks for focus first; the picture is only delivered after the focus
        // callback reports success.
        activity.findViewById(R.id.ocr_bulid_camera_btn).performClick();
        Camera camera = CameraShots.controllerCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // An 800 by 600 white JPEG is delivered as the shot, after which the paint layer and the
        // OK button must be visible.
        CameraShots.jpegCallbackOf(camera).onPictureTaken(CameraShots.jpeg(800, 600, Color.WHITE), camera);
        assertEquals(View.VISIBLE, activity.paintView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ocr_bulid_ok_btn).getVisibility());
        // imageSource records where the image came from, camera here and photo in the gallery
        // path.
        assertEquals(ImageSource.CAMERA, activity.imageSource);

        // The dish lines are painted over, then sent.
        paint(activity.paintView);
        activity.findViewById(R.id.ocr_bulid_ok_btn).performClick();

        assertBuiltOrderOpened();
    }

    @Test
    public void pickedReceiptSentWithoutPaintingBuildsTheOrderFromTheWholePicture() throws Exception {
        activity.findViewById(R.id.ocr_build_photo_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 10 is the screen's gallery request, and the result below must come back
        // with that intent.
        assertEquals(10, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(activity).getNextStartedActivity(); // the same chooser, in the list of all starts
        // Writes a 480 by 800 image under the app's external files directory and returns the Uri
        // sent back as the pick result.
        Uri receipt = CameraShots.galleryImage(new File(app.getExternalFilesDir(null), "gallery/receipt.jpg"), 480, 800);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(receipt));
        assertEquals(ImageSource.PHOTO, activity.imageSource);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ocr_photo_preview).getVisibility());
        // Lets main-looper work posted by the pick run before the submit.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Nothing painted: the screen asks, and its submit button sends the whole picture.
        activity.findViewById(R.id.ocr_bulid_ok_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's right button confirms sending the unpainted picture and closes the dialog.
        ask.findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(ask.isShowing());

        assertBuiltOrderOpened();
    }

    private void assertBuiltOrderOpened() {
        // The order is built in the background; peek leaves the intent queued so the next line can
        // take it.
        Waits.until("order built", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditDishesActivity.class.getName(), edit.getComponent().getClassName());
        OrderBean order = (OrderBean) edit.getSerializableExtra("bean");
        // The built order must have status 0 and a restaurant name, and it must hold at least one
        // dish, each with a name.
        assertEquals(0, order.getStatus());
        assertFalse(order.getRestaurant_name().isEmpty());
        assertFalse(order.getDishes().isEmpty());
        for (OrderDishBean dish : order.getDishes()) {
            assertFalse(dish.getName().isEmpty());
        }
    }

    /** A finger stroke across the middle of the view. */
    private static void paint(View view) {
        // For a 400-pixel-wide view the stroke runs from x=100 to x=300 along the middle row, with
        // events at t, t+50 and t+100 ms.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 4f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() * 3 / 4f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * 3 / 4f, y, 0));
        // Runs any work the stroke posted to the main looper before the next click.
        ShadowLooper.idleMainLooper();
    }
}
