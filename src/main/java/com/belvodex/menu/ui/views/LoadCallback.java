/*
 * Callback for a load's cancel, error, finish and success outcomes; success carries the
 * LocationInfo.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.business.LocationInfo;

public interface LoadCallback {
    void onLoadCancel();

    void onLoadError();

    void onLoadFinished();

    void onLoadSuccess(LocationInfo info);
}
