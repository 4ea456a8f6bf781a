/*
 * Tests DishDetailCameraActivity with the camera lens shadowed by CameraShots. Setup registers the
 * media store provider, prepares the SD card and back camera, and starts the order fixture. It
 * then captures the intent that DishDetailCameraActivity.launch sends for a result. Each test
 * opens the screen from that intent through open(), which also reports the preview surface ready
 * and checks that the camera is previewing. The first test covers a gallery pick and cancel, a
 * shutter shot, and finishing, which returns the path and uploads the photo; pictures() counts the
 * dish's photos to see the upload land. The second test removes the SD card and expects a refusal.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.CameraShots;
import com.belvodex.menu.testing.MediaStoreProvider;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;
import com.dortefen.android.lib.camera.CameraHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraShots.Lens.class)
public class DishDetailCameraActivityTest {

    /**
     * The launch intent captured in setup; each test builds a new activity from it.
     */
    private Intent intent;

    @Before
    public void launchedFromTheDish() throws Exception {
        // All of these are prepared before any activity is built from the intent.
        MediaStoreProvider.register();
        CameraShots.sdCard();
        CameraShots.backCamera();
        OrderFixture.start("1302");
        // as the dish detail's upload button launches it, for 拍黄瓜 of restaurant 101
        Activity dishDetail = Robolectric.buildActivity(Activity.class).setup().get();
        DishDetailCameraActivity.launch(dishDetail, "101", 10106L, "拍黄瓜");
        ShadowActivity.IntentForResult started = shadowOf(dishDetail).getNextStartedActivityForResult();
        // The launch must use request code 11; the intent is kept for open().
        assertEquals(11, started.requestCode);
        intent = started.intent;
    }

    @Test
    public void pickedOrTakenPhotoIsReviewedThenUploadedForTheDishAndItsPathReturned() throws Exception {
        // Taken first, so the upload can be checked as exactly one more picture.
        int before = pictures();
        DishDetailCameraActivity activity = open();
        assertEquals("为“拍黄瓜”拍张照片吧", ((TextView) activity.findViewById(R.id.camera_prompt)).getText().toString());

        // A gallery photo is shown for review; cancel goes back to the camera.
        activity.findViewById(R.id.file_camera).performClick();
        // The gallery button starts an ACTION_PICK for a result. Its reply is fed back through
        // receiveResult with a Uri that CameraShots makes for a 640x480 image.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gallery/dish.jpg");
        Uri uri = CameraShots.galleryImage(picked, 640, 480);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling the main looper lets any work posted while handling the result run before the
        // review image is checked.
        ShadowLooper.idleMainLooper();
        ImageView review = (ImageView) activity.findViewById(R.id.camera_image);
        assertEquals(View.VISIBLE, review.getVisibility());
        // imagePath holds the picked file's path, not the content Uri.
        assertEquals(picked.getPath(), activity.imagePath);
        // Cancel hides the review and re-enables the shutter without finishing the screen.
        activity.findViewById(R.id.cancel_camera).performClick();
        assertEquals(View.GONE, review.getVisibility());
        assertTrue(activity.findViewById(R.id.takeshot_camera).isEnabled());
        assertFalse(activity.isFinishing());

        // The shutter: a shot is saved and shown for review with the preview stopped.
        Camera camera = ReflectionHelpers.getField(CameraHelper.getInstance(), "camera");
        // The lens shadow returns this 1024x768 yellow JPEG when the shutter fires.
        CameraShots.Lens.picture = CameraShots.jpeg(1024, 768, Color.YELLOW);
        activity.findViewById(R.id.takeshot_camera).performClick();
        // Saving the shot is asynchronous, so the test waits for the review image to become
        // visible.
        Waits.until("photo in review", () -> review.getVisibility() == View.VISIBLE);
        // The shot is written under DCIM/Camera and is not empty. While it is in review, finish is
        // enabled and the shutter is disabled.
        assertTrue(activity.imagePath, activity.imagePath.contains("/DCIM/Camera/"));
        assertTrue(new File(activity.imagePath).length() > 0);
        assertTrue(activity.findViewById(R.id.finish_camera).isEnabled());
        assertFalse(activity.findViewById(R.id.takeshot_camera).isEnabled());
        // Lets delayed posts that follow the shot come due before finishing.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        // Finish returns the path and uploads the photo, which the dish then lists.
        String path = activity.imagePath;
        // Finishing returns imagePath under "path" with RESULT_OK and uploads the photo in the
        // background, hence the wait on the dish's picture count.
        activity.findViewById(R.id.finish_camera).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("path"));
        Waits.until("picture kept for the dish", () -> pictures() == before + 1);
    }

    @Test
    public void withoutSdCardTheShutterSaysSoAndTakesNothing() throws Exception {
        DishDetailCameraActivity activity = open();
        // The card is removed after open(), so the screen opens normally and only the shutter
        // finds it missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        activity.findViewById(R.id.takeshot_camera).performClick();

        // The shutter refuses with a toast, leaves shooting false and sets no image path.
        assertEquals("未检测到SD卡，无法拍照", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.shooting);
        assertNull(activity.imagePath);
    }

    private DishDetailCameraActivity open() {
        // Builds the screen, then reports an 800x480 preview surface; the camera must be
        // previewing once the surface is ready.
        DishDetailCameraActivity activity = Robolectric.buildActivity(DishDetailCameraActivity.class, intent).setup().get();
        CameraShots.surfaceReady((SurfaceView) activity.findViewById(R.id.preview_view), 800, 480);
        Camera camera = ReflectionHelpers.getField(CameraHelper.getInstance(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return activity;
    }

    private static int pictures() throws Exception {
        // Lists restaurant 101's dishes with the same "1302" passed to OrderFixture.start and
        // counts the pictures of dish 10106. It fails with the dish name if that dish is absent.
        for (DishBean dish : ServiceLocator.getOrderService().getAllDishes("101", "1302", false).getDishlist()) {
            if (dish.getId() == 10106L) {
                return dish.getPiclist().size();
            }
        }
        throw new AssertionError("拍黄瓜");
    }
}
