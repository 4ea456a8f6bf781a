/*
 * Callback receiving a NumberPicker with its old and new value.
 */
package com.belvodex.menu.ui.views;

/**
 * Picker值改变监听
 */
public interface ValueChangeListener {
    void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
