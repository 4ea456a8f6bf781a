/*
 * Notified with the direction when a MenuRotateRelativeLayout flip passes its halfway point.
 */
package com.belvodex.menu.business.membership;

public abstract interface RotateListener
{
  public abstract void onRotateFinished(int direction);
}
