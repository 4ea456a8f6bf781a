/*
 * Shows search history keywords, each row with its text and a button. The keyword list is held by
 * reference and not copied, so it must be non-null, and changes to it show once the adapter is
 * notified. Tapping a row's button passes that row's keyword to the listener; with no listener the
 * button is hidden.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvodex.menu.R;

import java.util.List;

public final class SearchHistoryAdapter
  extends BaseAdapter
{
  private LayoutInflater inflater;
  private List<String> keywords;
  OnKeywordSelectedListener listener;
  
  public SearchHistoryAdapter(Context context, List<String> keywords, OnKeywordSelectedListener listener)
  {
    this.inflater = LayoutInflater.from(context);
    this.keywords = keywords;
    this.listener = listener;
  }
  
  public final int getCount()
  {
    return this.keywords.size();
  }
  
  public final Object getItem(int index)
  {
    return this.keywords.get(index);
  }
  
  public final long getItemId(int time)
  {
    return time;
  }
  
  public final View getView(int index, View convertView, ViewGroup parent)
  {
	  SearchHistoryViewHolder holder;
    if (convertView == null)
    {
      holder = new SearchHistoryViewHolder();
      convertView = this.inflater.inflate(R.layout.search_history_itemview, parent, false);
      holder.deleteButton = ((ImageButton)convertView.findViewById(R.id.search_history_item_up));
      holder.keywordText = ((TextView)convertView.findViewById(R.id.search_history_item_key));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SearchHistoryViewHolder)convertView.getTag();
    }
    String keyword = (String)this.keywords.get(index);
    holder.keywordText.setText(keyword);
    // 0 is View.VISIBLE.
    holder.deleteButton.setVisibility(this.listener == null ? View.GONE : 0);
    // A new listener is set on each bind, so a recycled row reports the keyword it now shows, not
    // an earlier one.
    holder.deleteButton.setOnClickListener(new SearchHistoryClickListener(this, keyword) );
    return convertView;
  }
}
