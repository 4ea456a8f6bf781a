/*
 * Centres the shake guide's circle on the title bar's right button and shows the guide. It reads
 * the button's on-screen bounds, so the button must already be laid out when this runs.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Rect;
import android.view.View;

final class PopupPositionRunnable implements Runnable {
    final DishChooserController host;

    PopupPositionRunnable(DishChooserController host) {
        this.host = host;
    }

    @Override
    public void run() {
        Rect frame = new Rect();
        host.titleRightImageButton.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        Rect rect = new Rect();
        host.titleRightImageButton.getGlobalVisibleRect(rect);

        int xOffset = rect.left + host.titleRightImageButton.getWidth() / 2;
        // Global coordinates include the status bar, so its height (the visible frame's top) is
        // subtracted. A button at top 50 and height 40 under a 25px bar gives 50+20-25=45, with
        // padding 24.
        int yOffset = rect.top + host.titleRightImageButton.getHeight() / 2 - statusBarHeight;
        int arrowPadding = host.titleRightImageButton.getHeight() / 2 + 4;

        host.shakeGuide.setCircle(xOffset, yOffset, arrowPadding);
        host.shakeGuide.setVisibility(View.VISIBLE);
    }
}
