/*
 * Callbacks for add, upload and finished discard that the step-three view fires.
 */
package com.belvodex.menu.business.ugctask;

public interface UgcTaskStepListener {
    void onAddClicked();

    void onUploadRequested();

    void onSyncCompleted();
}
