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
     * The selection is set before access$6600 is called on the activity.
     */
    public final void run() {
        activity.imagePicker.setSelection(position);

        CameraActivity.access$6600(activity);
    }
}
