/*
 * Called by ShakeDetector when a shake fires while its screen flag is set.
 */
package com.belvodex.menu.common;

public interface ShakeListener {
	void onShake();
}
