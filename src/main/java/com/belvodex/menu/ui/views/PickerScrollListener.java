/*
 * Callback told when a NumberPicker scrolls, receiving that picker.
 */
package com.belvodex.menu.ui.views;

/**
 * Picker滚动的监听
 */
public interface PickerScrollListener {
    void onPickerScrolled(NumberPicker view);
}
