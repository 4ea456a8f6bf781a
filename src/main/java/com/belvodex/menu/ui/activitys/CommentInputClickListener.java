/*
 * Makes the comment field's cursor visible when the field is tapped, so the caret shows once the
 * user starts using it.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.View.OnClickListener;

final class CommentInputClickListener implements OnClickListener {
    final DishDetailActivity activity;

    CommentInputClickListener(DishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.commentEdit.setCursorVisible(true);
    }
}
