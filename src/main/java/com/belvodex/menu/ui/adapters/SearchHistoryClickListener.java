/*
 * Holds the keyword of the row it was bound to and passes it, on click, to the adapter's listener
 * as it is at that moment; if the listener is null, nothing happens.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

final class SearchHistoryClickListener
  implements View.OnClickListener
{
  final SearchHistoryAdapter adapter;
  final String keyword;
  
  SearchHistoryClickListener(SearchHistoryAdapter adapter, String keyword)
  {
    this.adapter = adapter;
    this.keyword = keyword;
  }
  
  public final void onClick(View view)
  {
    if (this.adapter.listener != null) 
    	this.adapter.listener.onKeywordSelected(keyword);
  }
}
