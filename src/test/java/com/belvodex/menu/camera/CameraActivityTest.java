package com.belvodex.menu.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import com.dortefen.android.lib.camera.CameraHelper;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void shotOfAnOrderDishIsSavedShownInTheStripAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.register();
        long orderId = savedOrder("宫保鸡丁", "拍黄瓜");
        // as the order detail's photograph button sends it
        Intent intent = new Intent(app, CameraActivity.class).putExtra("order_id", orderId)
                .putExtra("outputX", 640).putExtra("outputY", 480);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CameraShots.surfaceReady((SurfaceView) activity.findViewById(R.id.preview_view), 800, 480);
        Waits.until("strip built", () -> activity.imagePicker.getChildCount() == 2);
        Camera camera = ReflectionHelpers.getField(CameraHelper.getInstance(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // The shutter: the camera's shot arrives as a JPEG and is saved in the camera folder.
        activity.findViewById(R.id.takeshot_camera).performClick();
        Camera.PictureCallback shot = ReflectionHelpers.getField(CameraHelper.getInstance(), "pictureCallback");
        shot.onPictureTaken(CameraShots.jpeg(1024, 768, Color.RED), camera);
        Waits.until("photo shown", () -> activity.slotFilled[0]);
        File saved = new File(activity.photoUris[0].getPath());
        assertTrue(saved.getPath(), saved.getPath().contains("/DCIM/Camera/"));
        assertTrue(saved.length() > 0);
        View item = activity.imagePicker.findViewById(0);
        assertNotNull(((ImageView) item.findViewById(R.id.camera_imgView)).getDrawable());
        assertEquals(View.VISIBLE, item.findViewById(R.id.camera_deleteView).getVisibility());
        assertEquals(1, activity.selectedIndex);

        // Its delete button empties the slot again.
        item.findViewById(R.id.camera_deleteView).performClick();
        assertFalse(activity.slotFilled[0]);
        assertEquals(View.INVISIBLE, item.findViewById(R.id.camera_deleteView).getVisibility());
        assertEquals(0, activity.selectedIndex);
    }

    private static long savedOrder(String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String user = OrderFixture.start("1301");
        for (String name : names) {
            OrderFixture.order(name, 1);
        }
        OrderDataHelper.startSaveOrder(app, new ArrayList<DishBean>(com.belvodex.menu.Application.getCart()),
                com.belvodex.menu.Application.getReservation(), user, 2, null);
        Waits.until("order saved", () -> ServiceLocator.getMenuService(app).countOrders(user) == 1);
        return ServiceLocator.getMenuService(app).getOrderByCode(user).getId();
    }
}
