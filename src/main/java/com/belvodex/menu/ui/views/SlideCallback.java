/*
 * Receives offsets and picks the next ScrollState from a scroll distance.
 */
package com.belvodex.menu.ui.views;

public interface SlideCallback {

    void onOffsetChanged(int offset);

    ScrollState computeNextState(float distance, boolean expand, ScrollState currentState);
}
