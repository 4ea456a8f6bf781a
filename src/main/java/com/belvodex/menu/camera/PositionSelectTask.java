package com.belvodex.menu.camera;

// UI操作:选中某一项
final class PositionSelectTask implements Runnable {

    final CameraActivity activity;

    private int position;

    public PositionSelectTask(CameraActivity activity, int position) {
        this.activity = activity;

        this.position = position;
    }

    /**
     * Scrolls the strip to the selected slot, then makes sure the strip is shown.
     */
    public final void run() {
        activity.imagePicker.scrollToChild(position);

        activity.showImageBar();
    }
}
