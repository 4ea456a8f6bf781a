/*
 * Edit-button handler that DishKeyListener installs when the only dish row is emptied; each click
 * shows the same toast again and does nothing else.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.dortefen.android.lib.util.commons.ToastUtils;

final class DeleteLastDishClickListener implements View.OnClickListener {
    final DishKeyListener owner;

    DeleteLastDishClickListener(DishKeyListener dishKeyListener) {
        this.owner = dishKeyListener;
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast(owner.activity, "菜都被你删光啦，至少保留一个吧？");
    }
}
