/*
 * Empty interface with no methods; ImagePickerArrow keeps a field of this type.
 */
package com.dortefen.appcommons.views;

public interface ArrowObserver {
}
