/*
 * Caches a search history row's button and keyword text.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageButton;
import android.widget.TextView;

public final class SearchHistoryViewHolder
{
  public ImageButton deleteButton;
  public TextView keywordText;
}
