/*
 * Timer callback that hides the dialog and, because finishOnDone is always true, then finishes the
 * dialog's activity.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.common.TimerCallback;

final class HideAndFinish
  implements TimerCallback
{
  final NoBlockDialog dialog;
  final boolean finishOnDone = true;

  HideAndFinish(NoBlockDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onTimeout()
  {
    this.dialog.hide();
    if (this.finishOnDone)
      this.dialog.activity.finish();
  }
}
