/*
 * A single callback that receives the LocationInfo of a resolved location.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.business.LocationInfo;

public abstract interface LocatedCallback
{
  public abstract void onLocated(LocationInfo location);
}
