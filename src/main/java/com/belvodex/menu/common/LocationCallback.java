/*
 * Receives a location lookup's outcome: located info, failure, or no result.
 */
package com.belvodex.menu.common;

import com.belvodex.menu.business.LocationInfo;

public interface LocationCallback {

	void onSuccess(LocationInfo info);

	void onFailure();

	void onEmpty();
}
