/*
 * A single callback that receives an index when it changes.
 */
package com.belvodex.menu.ui.views;

public abstract interface IndexListener
{
  public abstract void onIndexChanged(int index);
}
