/*
 * Runnable that animates anchorView from a source view's on-screen position to cartButton's
 * position and then plays a sound. Both positions are shifted up by the status bar height.
 */
package com.belvodex.menu.ui.views.listview;

import android.app.Activity;
import android.view.View;

import com.belvodex.menu.ui.anim.PageTranslateAnimation;
import com.dortefen.android.lib.util.device.DeviceInfo;

final class LocationAnimationTask implements Runnable {

    final DishListViewLayout layout;
    final View sourceView;

    LocationAnimationTask(DishListViewLayout layout, View sourceView) {
        this.layout = layout;
        this.sourceView = sourceView;
    }

    @Override
    public final void run() {
        // The layout's context must be an Activity, otherwise this cast throws ClassCastException.
        int statusBarHeight = DeviceInfo.getStatusBarHeight((Activity) layout.getContext());
        int[] sourceLocation = new int[2];
        sourceView.getLocationOnScreen(sourceLocation);
        int fromX = sourceLocation[0];
        // Screen coordinates include the status bar, so its height is subtracted. For example, a
        // source at screen y 300 with a 50px status bar gives fromY 250.
        int fromY = sourceLocation[1] - statusBarHeight;

        int[] num = new int[2];
        layout.cartButton.getLocationOnScreen(num);
        int toX = num[0];
        int toY = num[1] - statusBarHeight;

        PageTranslateAnimation anim = new PageTranslateAnimation(fromX,
                fromY, toX, toY);
        layout.anchorView.startAnimation(anim);
        layout.soundPool.playSound(2);
    }
}
