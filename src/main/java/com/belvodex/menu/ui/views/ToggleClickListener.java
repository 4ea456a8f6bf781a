/*
 * Click handler that flips the picker's expanded state. Then, if a listener is set, it notifies it
 * through onPickerScrolled with the picker.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class ToggleClickListener
  implements View.OnClickListener
{
  final NumberPicker picker;

  ToggleClickListener(NumberPicker picker)
  {
    this.picker = picker;
  }

  @Override
  public final void onClick(View v)
  {
    if (this.picker.expanded)
      this.picker.setExpanded(false);
    else
      this.picker.setExpanded(true);
    if (this.picker.listener != null)
      this.picker.listener.onPickerScrolled(this.picker);
  }
}
