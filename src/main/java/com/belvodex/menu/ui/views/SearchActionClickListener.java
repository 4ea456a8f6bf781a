/*
 * Acts on the search button by its tag. "search" submits the trimmed input once; empty input shows
 * a toast instead. "cancel" hides the overlay. A submit sets searching, so repeat taps are ignored
 * until showSearch clears it.
 */
package com.belvodex.menu.ui.views;

import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.R;

final class SearchActionClickListener implements View.OnClickListener {
    final BaseSearchView owner;

    SearchActionClickListener(BaseSearchView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        if("search".equals(view.getTag())) {
            if(!this.owner.searching) {
                String keyword = this.owner.inputEdit.getText().toString().trim();
                if(TextUtils.isEmpty(keyword)) {
                	com.dortefen.android.lib.util.commons.ToastUtils.showToast(this.owner.context, R.string.search_text_empty_tips);
                    return;
                }

                this.owner.searching = true;
                this.owner.hideAnimated();
                if(this.owner.listener != null) {
                    this.owner.listener.onQuerySubmitted(keyword);
                    this.owner.hideKeyboard();
                }
            }
        } else if("cancel".equals(view.getTag())) {
            this.owner.hide();
        }
    }
}
