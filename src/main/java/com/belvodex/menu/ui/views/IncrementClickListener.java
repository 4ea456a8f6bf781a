/*
 * Click handler that raises the picker's value by one through changeValue and stops at maxValue,
 * where a click is ignored.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class IncrementClickListener
  implements View.OnClickListener
{
  final NumberPicker picker;

  IncrementClickListener(NumberPicker picker)
  {
    this.picker = picker;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.picker.value < this.picker.maxValue)
      this.picker.changeValue(this.picker.value + 1);
  }
}
