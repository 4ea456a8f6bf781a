/*
 * Submits from the keyboard's search action under the search button's rules. While searching,
 * nothing happens, and empty trimmed input shows a toast. Otherwise the overlay is marked
 * searching and hidden, and the keyword goes to the listener.
 */
package com.belvodex.menu.ui.views;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvodex.menu.R;

final class SearchImeActionListener implements TextView.OnEditorActionListener {
    final BaseSearchView owner;

    SearchImeActionListener(BaseSearchView owner) {
        this.owner = owner;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String keyword;
        // 3 == EditorInfo.IME_ACTION_SEARCH
        if(actionId == 3) {
            // Only a non-empty keyword breaks out of this block; every other path returns true
            // here, consuming the action without submitting.
            submit:
            {
                if(!this.owner.searching) {
                    keyword = this.owner.inputEdit.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyword)) {
                        break submit;
                    }

                    com.dortefen.android.lib.util.commons.ToastUtils.showToast(this.owner.context, R.string.search_text_empty_tips);
                }

                return true;
            }

            this.owner.searching = true;
            this.owner.hideAnimated();
            if(this.owner.listener != null) {
                this.owner.listener.onQuerySubmitted(keyword);
                this.owner.hideKeyboard();
            }

            return true;
        } else {
            // Other editor actions return false so default handling applies.
            return false;
        }
    }
}
