/*
 * Callback told whether a list's data has become empty.
 */
package com.belvodex.menu.ui.adapters;

public interface EmptyStateListener {
    void onEmptyStateChanged(boolean isEmpty);
}
