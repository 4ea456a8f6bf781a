/*
 * Extends SelectionListener with a page-selected callback and a hook that receives the ViewFlow.
 */
package com.belvodex.menu.ui.views;

public abstract interface FlowListener extends SelectionListener
{
  public abstract void onPageSelected(int position);

  public abstract void attachFlow(ViewFlow viewFlow);
}
