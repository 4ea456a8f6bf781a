/*
 * Queries the current user's orders in the background and binds the resulting cursor to the
 * gallery list on the main thread. The first load creates the adapter along with its change and
 * touch listeners, and later loads only swap the cursor into the existing adapter. The task also
 * sets the empty-state views and ends the sync loading state once data exists.
 */
package com.belvodex.menu.ui.activitys;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.ui.adapters.DishGalleryListAdapter;

final class CursorLoadTask extends AsyncTask {
    final DishGalleryActivity activity;

    CursorLoadTask(DishGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return ServiceLocator.getMenuService(activity).queryOrdersByCode(Application.getCurrentUser().getUserid());
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so the cursor is closed
     * here.
     */
    @Override
    protected void onCancelled(Object cursor) {
        if (cursor != null) {
            ((Cursor)cursor).close();
        }
    }

    @Override
    protected void onPostExecute(Object cursor) {
        if (cursor == null || isCancelled()) {
            activity.emptyText.setVisibility(View.INVISIBLE);
            activity.emptyImage.setVisibility(View.INVISIBLE);
            return;
        }

        boolean isEmpty = ((Cursor)cursor).moveToFirst() == false;
        // Non-empty data means the sync wait is over, so the loading view is hidden and the sync
        // receiver is unregistered.
        if (!isEmpty && activity.syncReceiver != null) {
            activity.loadingView.hide();
            activity.unregisterSyncReceiver();
        }
        activity.emptyText.setVisibility(
                ((Cursor)cursor).moveToFirst() ? View.INVISIBLE : View.VISIBLE);
        activity.emptyImage.setVisibility(activity.emptyText.getVisibility());
        if (activity.galleryAdapter == null) {
            activity.galleryAdapter =
                    new DishGalleryListAdapter(activity, ((Cursor)cursor), new GalleryAdapterListener(this));
            activity.galleryList.setAdapter(activity.galleryAdapter);
            activity.galleryList.setOnTouchListener(new GalleryTouchListener(this));
        } else {
            activity.galleryAdapter.setCursor(((Cursor)cursor));
        }
    }
}
