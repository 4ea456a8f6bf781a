/*
 * Lists JPEG images from the shared media store in the background, newest modified first, and
 * refills the activity's album items while keeping selection by path. A path is kept only when its
 * header decodes to a positive width and height. A null result shows the error view with retry.
 * Null comes from storage that is not mounted, a query with no rows, or an exception before the
 * set exists. ImageAlbumRetryListener runs a fresh task.
 */
package com.belvodex.menu.ui.activitys;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.ui.adapters.ImageAlbumItem;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

final class ImageAlbumLoadTask extends BaseAsyncTask<Void, Void, LinkedHashSet<String>> {
    final ImageAlbumActivity activity;

    ImageAlbumLoadTask(ImageAlbumActivity activity) {
        this.activity = activity;
    }

    private LinkedHashSet<String> queryJpegPaths() {
        LinkedHashSet<String> jpegList = null;
        // Read-only mounted storage is accepted too, since the query only reads.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            Cursor cursor = null;
            try {
                // Only the file path column is fetched, filtered to MIME type image/jpeg and
                // sorted by modification date, newest first.
                cursor = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA
                }, MediaStore.MediaColumns.MIME_TYPE + "=?", new String[]{
                        "image/jpeg"
                }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                if (cursor != null && cursor.moveToFirst()) {
                    int index;
                    String filePath;
                    // The set is created only once a first row exists, so an empty query returns
                    // null rather than an empty set.
                    jpegList = new LinkedHashSet<String>();
                    do {
                        // The column index is looked up on each row; a negative index skips that
                        // row.
                        index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (index >= 0) {
                            filePath = cursor.getString(index);

                            // 检测文件有效性并读取文件尺寸
                            BitmapFactory.Options op = new BitmapFactory.Options();
                            // inJustDecodeBounds reads only the image size without allocating
                            // pixels; a missing or unreadable file leaves no positive size and is
                            // skipped.
                            op.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, op);
                            if (op.outHeight > 0 && op.outWidth > 0) {
                                // The LinkedHashSet drops duplicate paths and keeps the query's
                                // newest-first order.
                                jpegList.add(filePath);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return jpegList;
    }

    @Override
    protected final LinkedHashSet<String> doInBackground(Void... params) {
        return queryJpegPaths();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        activity.loadingView.showLoading("正在加载照片...");
    }

    @Override
    protected final void onPostExecute(LinkedHashSet<String> result) {
        if (result != null) {
            super.onPostExecute(result);

            activity.loadingView.hide();

            // The loader is hidden first, so a cancelled task or a finishing activity ends with
            // neither loader nor list refresh.
            if (!isCancelled() && !activity.isFinishing()) {
                // A path selected before the reload stays selected only if the new result still
                // contains it; selections for vanished paths are dropped.
                Set<String> selectedPaths = new HashSet<String>();
                for (ImageAlbumItem item : activity.albumItems) {
                    if (item.selected) {
                        selectedPaths.add(item.path);
                    }
                }

                // The list is cleared and refilled in place, so the adapter keeps the same list
                // object.
                activity.albumItems.clear();

                ImageAlbumItem item;
                for (String path : result) {
                    item = new ImageAlbumItem();
                    item.path = path;
                    item.selected = selectedPaths.contains(path);

                    activity.albumItems.add(item);
                }

                activity.albumAdapter.notifyDataSetInvalidated();
            }
        } else {
            // No photos, no storage or a failed query: the error shows with its retry button.
            activity.loadingView.showError("没有找到照片", true, null);
        }
    }
}
