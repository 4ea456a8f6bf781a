/*
 * Single-method callback used to redraw after data has changed.
 */
package com.belvodex.menu.ui.adapters;

public abstract interface OnDataChangedListener
{
  public abstract void refresh();
}
