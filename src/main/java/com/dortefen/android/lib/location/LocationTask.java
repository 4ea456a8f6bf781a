/*
 * Single-method contract for starting a location request; Locator implements it.
 */
package com.dortefen.android.lib.location;

public interface LocationTask {
	
	void start();
	
}
