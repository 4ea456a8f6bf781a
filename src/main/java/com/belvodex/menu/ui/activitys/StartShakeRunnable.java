/*
 * Stops the shake animation, plays a sound and opens the dish shake screen with the restaurant and
 * the dish map as extras.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

final class StartShakeRunnable implements Runnable {
    final DishChooserController host;

    StartShakeRunnable(DishChooserController host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.stopShakeAnimation();
        host.soundPlayer.playSound(6);
        Intent intent = new Intent(host.activity, DishesChooserShakeActivity.class);
        intent.putExtra("restaurant", host.restaurant);
        intent.putExtra("shake_dishes", host.dishById);
        // Only DISH mode opens the screen for a result, with request code 0; other modes get no
        // result back.
        if (host.mode == DishListMode.DISH) {
            host.activity.startActivityForResult(intent, 0);
        } else {
            host.activity.startActivity(intent);
        }
    }
}
