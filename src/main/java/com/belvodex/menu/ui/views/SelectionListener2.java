package com.belvodex.menu.ui.views;

public abstract interface SelectionListener2
{
  public abstract void onSelectionChanged(int index, boolean focused);
}
