/*
 * Callback taking two flags, one per arrow, left then right.
 */
package com.dortefen.appcommons.views;

public interface ArrowStateListener {

	void onArrowStateChanged(Boolean arrowLeft, Boolean arrowRight);
}
