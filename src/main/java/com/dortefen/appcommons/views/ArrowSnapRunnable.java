/*
 * Posted by ImagePickerArrow once a fling ends: it turns the leftover elementOffset into a
 * snapScroller run toward the nearer element boundary and resets lastScrollX so computeScroll
 * measures from the new start.
 */
package com.dortefen.appcommons.views;

final class ArrowSnapRunnable implements Runnable
{

    final ImagePickerArrow arrow;

    ArrowSnapRunnable(ImagePickerArrow imagepickerarrow)
    {
        arrow = imagepickerarrow;
    }

    public final void run()
    {
        arrow.lastScrollX = 0;
        if(arrow.elementOffset != 0)
        {
            int i = arrow.elementOffset;
            // With elementWidth 100, offset 70 becomes -30 and scrolls 30 forward, offset 30
            // scrolls 30 back, and offset exactly 50 becomes 0 and moves nothing.
            if(Math.abs(i) > arrow.elementWidth / 2)
                i += (i > 0 ? -arrow.elementWidth : arrow.elementWidth);
            else
            if(Math.abs(i) == arrow.elementWidth / 2)
                i += (i > 0 ? -arrow.elementWidth / 2 : arrow.elementWidth / 2);
            arrow.snapScroller.startScroll(0, 0, -i, 0, 800);
            arrow.invalidate();
        }
    }
}
