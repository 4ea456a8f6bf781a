/*
 * Keeps the activity's right button enabled only while the watched text is non-empty, checking
 * after every edit; the other two TextWatcher hooks do nothing.
 */
package com.belvodex.menu.ui.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero length alike, so clearing the field disables the
        // button again.
        if (TextUtils.isEmpty(s)) {
            activity.rightButton.setEnabled(false);
        } else {
            activity.rightButton.setEnabled(true);
        }
    }
}
