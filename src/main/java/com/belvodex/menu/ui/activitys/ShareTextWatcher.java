/*
 * Keeps the share screen's character counter and send button in step with the text box. After
 * every edit it shows the current length and enables the send button only when the text is
 * non-empty.
 */
package com.belvodex.menu.ui.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belvodex.menu.R;

final class ShareTextWatcher implements TextWatcher {
    final PersonShareActivity activity;
    ShareTextWatcher(
            PersonShareActivity activity) {

        this.activity = activity;

    }
    @Override
    public final void afterTextChanged(Editable editable) {
        // The count is the raw Editable length, spaces included, so "hi " gives 3.
        activity.countView.setText(activity.getString(R.string.person_share_text_count, editable.length()));

        if (TextUtils.isEmpty(editable)) {

            activity.rightButton.setEnabled(false);
        } else {
            activity.rightButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
