/*
 * Turns a tap on an area row into selectArea, parsing the row position that AreaAdapter stored as
 * the view's tag.
 */
package com.belvodex.menu.business;

import android.view.View;

final class AreaItemClickListener implements View.OnClickListener {
    final AreaAdapter areaAdapter;

    AreaItemClickListener(AreaAdapter areaAdapter) {
        this.areaAdapter = areaAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.areaAdapter.selectArea(Integer.valueOf(view.getTag().toString()).intValue());
    }
}
