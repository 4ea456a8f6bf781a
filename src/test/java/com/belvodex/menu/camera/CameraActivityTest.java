/*
 * Tests the camera screen against a saved two-dish order. Setup registers a media store provider,
 * an SD card and a back camera, saves the order and records its id. The open helper starts the
 * screen with its surface ready. The shoot helper feeds a JPEG straight into the picture callback
 * the screen gave CameraHelper, reached by reflection, so no real capture takes place. The tests
 * follow a shot into its strip slot, through delete, and to finish, which stores the photo on the
 * order dish and opens the gallery; others check front-camera mirroring and a caller-given output
 * file.
 */
package com.belvodex.menu.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.CameraShots;
import com.belvodex.menu.testing.MediaStoreProvider;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.activitys.DishGalleryActivity;
import com.dortefen.android.lib.camera.CameraHelper;
import com.dortefen.android.lib.util.image.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private long orderId;

    @Before
    public void savedOrder() throws Exception {
        MediaStoreProvider.register();
        CameraShots.sdCard();
        CameraShots.backCamera();
        // Returns the user id under which the order is saved and then counted.
        String user = OrderFixture.start("1301");
        OrderFixture.order("宫保鸡丁", 1);
        OrderFixture.order("拍黄瓜", 1);
        // The cart is handed over as a new list built from it.
        OrderDataHelper.startSaveOrder(app, new ArrayList<DishBean>(com.belvodex.menu.Application.getCart()),
                com.belvodex.menu.Application.getReservation(), user, 2, null);
        // The save is not complete when the call returns, so the test waits for exactly one order
        // before reading its id.
        Waits.until("order saved", () -> ServiceLocator.getMenuService(app).countOrders(user) == 1);
        orderId = ServiceLocator.getMenuService(app).getOrderByCode(user).getId();
    }

    @Test
    public void shotOfAnOrderDishIsSavedShownInTheStripDeletedAndKeptForTheDish() throws Exception {
        CameraActivity activity = open(orderIntent());

        shoot(activity, Color.RED);
        // slotFilled[0] only turns true once the shot has been processed, hence the wait.
        Waits.until("photo shown", () -> activity.slotFilled[0]);
        File saved = new File(BitmapUtils.getRealPathFromUri(activity, activity.photoUris[0]));
        // Without an output extra, the shot is written under DCIM/Camera.
        assertTrue(saved.getPath(), saved.getPath().contains("/DCIM/Camera/"));
        assertTrue(saved.length() > 0);
        View item = activity.imagePicker.findViewById(0);
        assertNotNull(((ImageView) item.findViewById(R.id.camera_imgView)).getDrawable());
        assertEquals(View.VISIBLE, item.findViewById(R.id.camera_deleteView).getVisibility());
        // After the first slot fills, the selection moves on to the next dish at index 1.
        assertEquals(1, activity.selectedIndex);
        // the preview comes back for the next dish
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(camera()).isPreviewing());

        // Its delete button empties the slot and selects it again.
        item.findViewById(R.id.camera_deleteView).performClick();
        assertFalse(activity.slotFilled[0]);
        assertNull(activity.photoUris[0]);
        assertEquals(View.INVISIBLE, item.findViewById(R.id.camera_deleteView).getVisibility());
        // Deleting selects the emptied slot again, so the next shot goes back into it.
        assertEquals(0, activity.selectedIndex);

        // A new shot, then finish: the dish keeps the photo and the order's gallery opens.
        shoot(activity, Color.GREEN);
        Waits.until("photo shown", () -> activity.slotFilled[0]);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.finish_camera).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(orderId, gallery.getLongExtra("default_gallery_id", -1));
        Cursor dishes = ServiceLocator.getMenuService(app).queryOrderCursorById(orderId);
        while (dishes.moveToNext()) {
            // Only the dish named by tags[0] must carry the photo URI; every other dish of the
            // order keeps a null image_path.
            boolean shot = activity.tags[0].equals(dishes.getString(dishes.getColumnIndex("name")));
            assertEquals(shot ? activity.photoUris[0].toString() : null, dishes.getString(dishes.getColumnIndex("image_path")));
        }
        dishes.close();
        assertTrue(activity.isFinishing());
    }

    /** A front-camera shot held sideways is mirrored left to right, as its preview showed it, not turned upside down. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frontCameraShotHeldSidewaysIsMirroredLeftToRight() {
        // Red sits at x=0 and blue at x=1; rotateBitmap is called with rotation 0 and the mirror
        // flag set, and a left-right mirror swaps the two.
        Bitmap shot = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        shot.setPixel(0, 0, Color.RED);
        shot.setPixel(1, 0, Color.BLUE);
        Bitmap saved = BitmapUtils.rotateBitmap(shot, 0, true);
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
        assertEquals(Color.RED, saved.getPixel(1, 0));
    }

    @Test
    public void givenOutputIsWrittenThereAndTheNextShotGoesToTheAppFolder() throws Exception {
        File output = new File(app.getExternalFilesDir(null), "given.jpg");
        // The output extra carries a file URI, and the first shot must be written there.
        CameraActivity activity = open(orderIntent().putExtra("output", Uri.fromFile(output)));

        shoot(activity, Color.BLUE);
        Waits.until("photo shown", () -> activity.slotFilled[0]);
        assertEquals(output.getPath(), BitmapUtils.getRealPathFromUri(activity, activity.photoUris[0]));
        assertTrue(output.length() > 0);
        // Once the given file has been used, outputUri points to a generated name in the app's
        // camera folder for the next shot.
        assertTrue(activity.outputUri.getPath(), activity.outputUri.getPath().startsWith(CameraConstants.folderPath + "/belvodex_"));
    }

    /**
     * Each camera test builds on this intent, and extras can be added to it, as the output test
     * does.
     */
    private Intent orderIntent() {
        // as the order detail's photograph button sends it
        return new Intent(app, CameraActivity.class).putExtra("order_id", orderId)
                .putExtra("outputX", 640).putExtra("outputY", 480);
    }

    private static CameraActivity open(Intent intent) {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The surface is reported ready at 800×480; the strip then gets one item per order dish,
        // hence the wait for two children.
        CameraShots.surfaceReady((SurfaceView) activity.findViewById(R.id.preview_view), 800, 480);
        Waits.until("strip built", () -> activity.imagePicker.getChildCount() == 2);
        assertTrue(shadowOf(camera()).isPreviewing());
        return activity;
    }

    private static Camera camera() {
        // Reads CameraHelper's private camera field from the same singleton instance the screen
        // uses.
        return ReflectionHelpers.getField(CameraHelper.getInstance(), "camera");
    }

    /** The camera delivers a shot's JPEG to the callback the screen gave it. */
    private static void shoot(CameraActivity activity, int color) {
        Camera.PictureCallback callback = ReflectionHelpers.getField(CameraHelper.getInstance(), "pictureCallback");
        // A 1024×768 JPEG filled with the given colour, so each test can pick its own colour.
        callback.onPictureTaken(CameraShots.jpeg(1024, 768, color), camera());
    }
}
