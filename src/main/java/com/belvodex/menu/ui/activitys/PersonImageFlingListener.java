/*
 * Handles selections in the person image screen: while shareReady is set it only logs the
 * mycenter_foodimage_fling event, otherwise it asks the activity to show the next image, whatever
 * index was passed.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.SelectionListener;

final class PersonImageFlingListener implements SelectionListener {

    final PersonImageActivity activity;

    PersonImageFlingListener(PersonImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int index) {
        if (activity.shareReady) {
            EventTracker.trackEvent(activity.getBaseContext(), "mycenter_foodimage_fling");
        } else {
            activity.showNextImage();
        }
    }

}
