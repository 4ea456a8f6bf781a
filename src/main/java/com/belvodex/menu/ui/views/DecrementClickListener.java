/*
 * Click handler that lowers the picker's value by one through changeValue and stops at minValue,
 * where a click does nothing.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class DecrementClickListener
  implements View.OnClickListener
{
  final NumberPicker picker;

  DecrementClickListener(NumberPicker picker)
  {
    this.picker = picker;
  }

  @Override
  public final void onClick(View v)
  {
    if (this.picker.value > this.picker.minValue)
      this.picker.changeValue(this.picker.value - 1);
  }
}
