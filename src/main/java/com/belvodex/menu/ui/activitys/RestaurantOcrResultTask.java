/*
 * Delayed step that returns the entered restaurant name to the caller as a RESULT_OK intent under
 * "restaurant_ocr_result", then finishes the add activity.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;

final class RestaurantOcrResultTask implements Runnable {
    final RestaurantAddSubmitListener owner;
    final String name;

    RestaurantOcrResultTask(RestaurantAddSubmitListener owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(owner.activity, RestaurantDetectorActivity.class);
        intent.putExtra("restaurant_ocr_result", name);
        // Set before finish so that the result is delivered with the activity's exit.
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
    }
}
