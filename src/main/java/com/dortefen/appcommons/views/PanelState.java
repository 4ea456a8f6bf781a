/*
 * Panel states; dispatchDraw acts on ABOUT_TO_ANIMATE, TRACKING, FLYING and CLICK.
 */
package com.dortefen.appcommons.views;

enum PanelState {
    ABOUT_TO_ANIMATE, 
    ANIMATING, 
    READY, 
    TRACKING, 
    FLYING, 
    CLICK
}
