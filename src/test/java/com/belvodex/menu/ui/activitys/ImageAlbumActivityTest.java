/*
 * Tests the photo album screen against an in-memory media store that each test registers anew
 * before CameraShots adds gallery images to it. Covered are the listing, newest first and JPEGs
 * only; the picks passed in the intent; tapping to toggle picks and return them; a retry when
 * nothing is listed; picks kept across stop and restart; and thumbnails not recycled while shown.
 * Each test builds the activity and then uses Waits.until to idle the main looper while the screen
 * loads the store in the background. The helper galleryImage sets a row's date_modified to a fixed
 * value, so the test decides the sort order and not the files' real times.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.WeakBitmapDrawable;
import com.belvodex.menu.testing.CameraShots;
import com.belvodex.menu.testing.MediaStoreProvider;
import com.belvodex.menu.testing.Waits;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageAlbumActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsThePhonesJpegsNewestFirstKeepsTheChosenAndReturnsThePicked() throws Exception {
        // Registered before any image is added, because the rows CameraShots.galleryImage inserts
        // must land in this test's empty store.
        MediaStoreProvider.register();
        CameraShots.sdCard();
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        // Modified times of 1000, 2000 and 3000 seconds make the PNG the newest row, so the count
        // of 2 below only holds if it is filtered out.
        File older = galleryImage(new File(dir, "older.jpg"), 1000);
        File newer = galleryImage(new File(dir, "newer.jpg"), 2000);
        File png = galleryImage(new File(dir, "shot.png"), 3000);
        ContentValues pngType = new ContentValues();
        pngType.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The PNG's row is found by its file path under "_data", and its mime type is changed so
        // that the album has to skip it by type.
        app.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pngType, "_data=?", new String[] {png.getPath()});

        // as the photo task's "choose from album" sends it, with the picture already chosen
        Intent intent = new Intent(app, ImageAlbumActivity.class)
                .putStringArrayListExtra("request_data", new ArrayList<String>(Arrays.asList(older.getPath())));
        ImageAlbumActivity activity = Robolectric.buildActivity(ImageAlbumActivity.class, intent).setup().get();
        // Two rows are expected, older.jpg and newer.jpg, because the PNG is left out.
        Waits.until("album listed", () -> activity.albumAdapter.getCount() == 2);
        assertEquals("我的相册", activity.titleText.getText().toString());
        // Newer (2000) comes before older (1000), so the list is sorted by date_modified in
        // descending order.
        assertEquals(newer.getPath(), activity.albumItems.get(0).path);
        assertEquals(older.getPath(), activity.albumItems.get(1).path);
        assertFalse(activity.albumItems.get(0).selected);
        // Only older is selected because its path came in the intent's "request_data" list.
        assertTrue(activity.albumItems.get(1).selected);

        // Tapping the newer picks it, tapping the older drops it; finishing returns the pick.
        GridView grid = (GridView) activity.findViewById(R.id.image_album_grid);
        // Position 0 is newer, which gets picked. Position 1 is older, which was preselected, so
        // tapping it drops the pick.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.title_right_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds just newer's path, so the dropped preselection is not returned.
        assertEquals(Arrays.asList(newer.getPath()), shadowOf(activity).getResultIntent().getStringArrayListExtra("result_data"));
    }

    @Test
    public void noPhotosOffersARetryThatListsOneTakenSince() throws Exception {
        MediaStoreProvider.register();
        CameraShots.sdCard();
        final ImageAlbumActivity activity = Robolectric.buildActivity(ImageAlbumActivity.class,
                new Intent(app, ImageAlbumActivity.class)).setup().get();
        final View retry = activity.findViewById(R.id.loading_reload_btn);
        // With an empty store the screen shows the reload button instead of a grid.
        Waits.until("the retry offered", () -> retry.isShown());
        // This photo is added after the first load, so the count of 1 below proves that the retry
        // queries the store again.
        CameraShots.galleryImage(new File(new File(app.getExternalFilesDir(null), "DCIM"), "one.jpg"), 120, 90);
        retry.performClick();
        Waits.until("album listed", () -> activity.albumAdapter.getCount() == 1);
        assertFalse(retry.isShown());
    }

    @Test
    public void pickKeptWhenTheAlbumIsCoveredAndShownAgain() throws Exception {
        MediaStoreProvider.register();
        CameraShots.sdCard();
        CameraShots.galleryImage(new File(new File(app.getExternalFilesDir(null), "DCIM"), "one.jpg"), 120, 90);
        ActivityController<ImageAlbumActivity> screen = Robolectric.buildActivity(ImageAlbumActivity.class,
                new Intent(app, ImageAlbumActivity.class)).setup();
        final ImageAlbumActivity activity = screen.get();
        Waits.until("album listed", () -> activity.albumAdapter.getCount() == 1);
        ((GridView) activity.findViewById(R.id.image_album_grid)).performItemClick(null, 0, 0);
        // The screen reloads when it comes back, so the test waits again and checks that the
        // earlier pick is still marked.
        screen.pause().stop().restart().start().resume();
        Waits.until("album listed again", () -> activity.albumAdapter.getCount() == 1);
        assertTrue(activity.albumItems.get(0).selected);
    }

    @Test
    @Config(qualifiers = "w320dp-h1280dp")
    public void aTallScreenFullOfPhotosKeepsEachShownThumbnailDrawable() throws Exception {
        MediaStoreProvider.register();
        CameraShots.sdCard();
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        for (int i = 0; i < 30; i++) {
            CameraShots.galleryImage(new File(dir, i + ".jpg"), 200, 200);
        }
        final ImageAlbumActivity activity = Robolectric.buildActivity(ImageAlbumActivity.class,
                new Intent(app, ImageAlbumActivity.class)).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.image_album_grid);
        // 30 thumbnails of 200x200 are more than the cache keeps, and all of them are on screen
        Waits.until("all thumbnails shown", () -> grid.getChildCount() == 30 && thumbnails(grid).size() == 30);
        for (Bitmap shown : thumbnails(grid)) {
            // Evicting from the cache must not recycle a bitmap that a visible cell still draws.
            assertFalse(shown.isRecycled());
        }
    }

    /** The photos the grid's cells show, their loading placeholders left out. */
    private static List<Bitmap> thumbnails(GridView grid) {
        List<Bitmap> shown = new ArrayList<Bitmap>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable drawable = ((ImageView) grid.getChildAt(i).findViewById(R.id.image_album_item_image)).getDrawable();
            // A WeakBitmapDrawable is also a BitmapDrawable, so it is excluded explicitly.
            if (drawable instanceof BitmapDrawable && !(drawable instanceof WeakBitmapDrawable)) {
                shown.add(((BitmapDrawable) drawable).getBitmap());
            }
        }
        return shown;
    }

    /** A gallery JPEG last changed at that time (seconds). */
    private File galleryImage(File file, long modified) throws Exception {
        Uri row = CameraShots.galleryImage(file, 120, 90);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // The row's uri ends in its id, so the provider's where() narrows the update to that row.
        // The new value replaces the one that insert took from the file's lastModified.
        app.getContentResolver().update(row, values, null, null);
        return file;
    }
}
