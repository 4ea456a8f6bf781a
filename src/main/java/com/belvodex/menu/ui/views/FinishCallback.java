/*
 * A single no-argument callback that signals that some work has finished.
 */
package com.belvodex.menu.ui.views;

public abstract interface FinishCallback
{
  public abstract void onFinish();
}
