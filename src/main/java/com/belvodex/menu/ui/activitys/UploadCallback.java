/*
 * A Marker tied to one DishPicUploadTask, which that task passes to reportDish.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.api.Marker;

final class UploadCallback implements Marker{
    final DishPicUploadTask task;
    UploadCallback(DishPicUploadTask task){
        this.task=task;
    }
}
