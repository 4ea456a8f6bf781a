/*
 * View holder stored as each grid cell's tag, caching the name, thumbnail and upload icon views
 * found in newView.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * CursorAdapter初始化数据的时候会用到
 */
final class GridItemHolder // $codepro.audit.disable declareCloneableClassInSource
{
    final DishGridCursorAdapter adapter;

    TextView nameView;

    ImageView thumbnail;

    ImageView uploadIcon;

    GridItemHolder(DishGridCursorAdapter adapterInstance) // $codepro.audit.disable
    {
        this.adapter = adapterInstance;
    }
}
