/*
 * Receives one location result, or null when locating fails or times out.
 */
package com.dortefen.android.lib.location;

public interface LocationCallback {
	
	void onLocation(LocationInfo locationInfo);
	
}
