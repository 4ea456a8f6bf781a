package com.belvodex.menu.ui.views;

/**
 * Empty interface; it declares no methods or behaviour.
 */
public interface SlideMarker {
}
