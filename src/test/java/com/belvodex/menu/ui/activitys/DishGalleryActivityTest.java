/*
 * Seeds one order with a photo and checks that the album shows it. A fresh user is started, dishes
 * matching 肉 in restaurant 101 are saved as an order through OrderDataHelper, and the first order
 * dish gets a file Uri to a small PNG. DishGalleryActivity must then list one order row holding
 * one photo. Tapping that photo opens DishGalleryDetailActivity, which shows the dish's name and
 * displays the decoded bitmap.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DishGalleryActivityTest {

    /** The person centre's album lists the orders whose dishes have photos; a photo opens full size. */
    @Test
    public void albumListsStoredPhotosAndOpensOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A unique user per run keeps other runs' orders out of this album.
        String user = "gallery-" + System.nanoTime();
        ApiSession.start(user, "1", "39.914", "116.41");
        File photo = new File(app.getFilesDir(), "dish-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 bitmap written as PNG gives the detail screen a real file to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // an order saved as the quick menu saves it, then a photo attached as the camera attaches it
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", "1");
        ArrayList<DishBean> cart = new ArrayList<DishBean>(ServiceLocator.getOrderService()
                .searchPagedDishes("101", "1", "肉", "1", "20", "1").getDishesinfolist());
        // A one-element array lets the anonymous handler store the saved order id; 0 means the
        // order is not saved yet.
        final long[] orderId = {0};
        OrderDataHelper.startSaveOrder(app, cart, restaurant, user, 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The save result arrives on the main looper with the order id in msg.obj.
                // Waits.until idles that looper, which lets this run.
                orderId[0] = (Long) msg.obj;
            }
        });
        Waits.until("the saved order", () -> orderId[0] > 0);
        ArrayList<OrderDishBean> dishes = ServiceLocator.getMenuService(app).getOrderDishes(orderId[0]);
        // The first dish gets the photo's file Uri, and the dishes are written back through
        // insertOrderDishes.
        dishes.get(0).setImage_path(Uri.fromFile(photo).toString());
        ServiceLocator.getMenuService(app).insertOrderDishes(dishes);

        final DishGalleryActivity gallery = Robolectric.buildActivity(DishGalleryActivity.class,
                new Intent(app, DishGalleryActivity.class)).setup().get();
        // The adapter is set after a background load, so it is checked for null first.
        Waits.until("the album rows", () -> gallery.galleryAdapter != null && gallery.galleryList.getChildCount() > 0);
        assertEquals(1, gallery.galleryAdapter.getCount());
        // Each album row holds its own GridView of photos, which fills separately.
        final GridView grid = (GridView) gallery.galleryList.getChildAt(0).findViewById(R.id.dish_gallery_listitem_grid);
        Waits.until("the photos", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the first cell, with its adapter id, starts the detail screen.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        final DishGalleryDetailActivity detail = Robolectric.buildActivity(DishGalleryDetailActivity.class, intent).setup().get();
        assertEquals(dishes.get(0).getName(), ((TextView) detail.findViewById(R.id.dish_gallery_detail_name)).getText().toString());
        // The bitmap decodes in the background. Once it is set, the image view must show that same
        // Bitmap instance.
        Waits.until("the photo", () -> detail.bitmap != null);
        assertEquals(detail.bitmap, ((android.graphics.drawable.BitmapDrawable) detail.imageView.getDrawable()).getBitmap());
    }
}
