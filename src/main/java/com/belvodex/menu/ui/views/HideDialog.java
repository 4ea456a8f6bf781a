/*
 * Timer callback that only hides the dialog when the timeout fires, leaving the activity open.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.common.TimerCallback;

final class HideDialog
  implements TimerCallback
{
  final NoBlockDialog dialog;

  HideDialog(NoBlockDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onTimeout()
  {
    this.dialog.hide();
  }
}
