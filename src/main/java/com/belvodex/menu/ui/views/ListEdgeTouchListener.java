/*
 * Watches vertical drags on a ListView and passes them to a chain of SlideCallback items, one
 * active at a time. Each move of 2 px or more asks the active item for the next ScrollState from
 * the drag distance, whether the list is at its top and the previous state. If the last state was
 * a drag, release sends that item an offset of 1 or -1. End states step the active index forward
 * or back. The event is consumed only while a drag continues or a release starts an animation.
 */
package com.belvodex.menu.ui.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class ListEdgeTouchListener implements View.OnTouchListener {
    /**
     * Raw Y of the last counted position. A value of 0 means there is no baseline yet; up and
     * cancel reset it to 0.
     */
    private float lastRawY;
    private ListView listView;
    private List<SlideCallback> items = new ArrayList<SlideCallback>();
    private int currentIndex = 0;
    /**
     * The first downward end state jumps to the last item instead of stepping back.
     */
    private boolean firstPass = true;
    /**
     * The previous event's state, passed to computeNextState and checked on release.
     */
    private ScrollState state;
    private boolean moved = false;

    public ListEdgeTouchListener(ListView listView) {
        this.listView = listView;
        // Registers itself and replaces any touch listener already on the list.
        this.listView.setOnTouchListener(this);
    }

    public final void addItem(SlideCallback slideableItem) {
        items.add(slideableItem);
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // With no items, every event returns false and the list behaves normally.
        if (items.size() > 0) {
            SlideCallback slideableItem = items.get(currentIndex);

            // The list is at the top only when position 0 is visible and its first child, if any,
            // sits flush with the top edge.
            boolean isOnTop = listView.getFirstVisiblePosition() <= 0
                    && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0);

            // ACTION_DOWN and moves under 2 px leave the state at NONE, which ends in returning
            // false.
            ScrollState scrollState = ScrollState.NONE;

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release after a downward drag sends offset 1. It animates only if an earlier
                    // item exists; an upward drag mirrors this toward later items.
                    if (state == ScrollState.DOWN || state == ScrollState.DOWN_END) {
                        slideableItem.onOffsetChanged(1);

                        if (currentIndex > 0) {
                            scrollState = ScrollState.ANIM;
                        }
                    } else if (state == ScrollState.UP || state == ScrollState.UP_END) {
                        slideableItem.onOffsetChanged(-1);
                        if (currentIndex < items.size() - 1) {
                            scrollState = ScrollState.ANIM;
                        }
                    }

                    // Clearing the baseline makes the next move without a DOWN set a fresh one.
                    lastRawY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no baseline starts one here. diffY is then 0, so only the DOWN
                    // state is recorded.
                    if (lastRawY == 0) {
                        scrollState = ScrollState.DOWN;
                        lastRawY = motionEvent.getRawY();
                        moved = true;
                    }

                    // A positive diffY means the finger moved up; for example, from 500 to 490
                    // gives 10.
                    float diffY = lastRawY - motionEvent.getRawY();
                    // ignore tiny movements below 2px
                    if (!(Math.abs(diffY) < 2)) {
                        lastRawY = motionEvent.getRawY();
                        scrollState = slideableItem.computeNextState(diffY, isOnTop, state);
                        if (scrollState == ScrollState.UP) moved = true;
                    }
                    break;
            }

            // Advances the active item on an upward end, stopping at the last one.
            if ((scrollState == ScrollState.UP_CANNOT || scrollState == ScrollState.UP_END) && (currentIndex < items.size() - 1)) {
                currentIndex++;

            } else if (scrollState == ScrollState.DOWN_CANNOT || scrollState == ScrollState.DOWN_END) {
                // With 3 items, the first downward end goes from index 0 to 2; later ones step
                // back toward 0.
                if (firstPass) {
                    currentIndex = items.size() - 1;
                    firstPass = false;
                } else if (currentIndex > 0) {
                    currentIndex--;
                }

            }
            state = scrollState;

            // Returns false, letting the list handle the event, unless the state is ANIM or a drag
            // state on a non-UP event.
            if (((scrollState != ScrollState.UP && scrollState != ScrollState.UP_END && scrollState != ScrollState.DOWN && scrollState != ScrollState.DOWN_END)
                    || motionEvent.getAction() == MotionEvent.ACTION_UP)
                    && scrollState != ScrollState.ANIM) {

                if (moved) {
                    moved = false;
                }

                return false;
            }

            return true;
        }

        return false;
    }
}
