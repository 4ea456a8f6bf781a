/*
 * Edit-button handler installed while the only remaining dish name is empty.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.dortefen.android.lib.util.commons.ToastUtils;

final class LastDishWarningClickListener implements View.OnClickListener {
    final DishNameWatcher watcher;

    LastDishWarningClickListener(DishNameWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Each click shows the same warning as DishNameWatcher; it does not save.
     */
    public final void onClick(View view) {
        ToastUtils.showToast(this.watcher.activity, "菜都被你删光啦，至少保留一个吧？");
    }
}
