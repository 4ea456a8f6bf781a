/*
 * Animates the phone icon on press and release. On release it opens the dialer with the restaurant
 * phone stored in the chooser's title field.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.belvodex.menu.common.EventTracker;

import java.util.List;

final class PhoneTouchListener implements View.OnTouchListener {
    final AllDishLoadTask owner;

    PhoneTouchListener(AllDishLoadTask task) {
        this.owner = task;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Only down and up change anything; other actions fall through untouched.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Press grows the icon, and release shrinks it back.
                owner.activity.phoneIcon.startAnimation(owner.activity.bigIconAnim);
                break;
            case MotionEvent.ACTION_UP: {
                owner.activity.phoneIcon.startAnimation(owner.activity.smallIconAnim);
                EventTracker.trackEvent(owner.activity.activity, "allmenu_phone");
                PackageManager pm = owner.activity.activity.getPackageManager();
                // only the first of several comma-separated numbers is dialed
                String[] title = owner.activity.title.split(",");
                // The check is on the title's length, not the number of parts. Any title longer
                // than one character is cut to its first comma-separated part, for example
                // "123,456" becomes "123". The shortened value is stored back, so later taps reuse
                // it.
                if (owner.activity.title.length() > 1) {
                    owner.activity.title = title[0];
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + owner.activity.title));
                // The dial intent starts only if some activity resolves it. Nothing happens when
                // none does.
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    owner.activity.activity.startActivity(intent);
                    break;
                }
                break;
            }
            default:
                break;
        }
        // Returning true consumes every touch event, so no click handling follows on this view.
        return true;
    }
}
