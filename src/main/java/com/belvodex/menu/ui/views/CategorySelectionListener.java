/*
 * Single-method callback taking an index and a focused flag.
 */
package com.belvodex.menu.ui.views;

public abstract interface CategorySelectionListener
{
  public abstract void onSelectionChanged(int index, boolean focused);
}
