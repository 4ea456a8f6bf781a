/*
 * Callback that receives the keyword of a tapped search history row.
 */
package com.belvodex.menu.ui.adapters;

public abstract interface OnKeywordSelectedListener
{
  public abstract void onKeywordSelected(String keyword);
}
