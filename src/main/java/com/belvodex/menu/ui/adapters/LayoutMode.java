/*
 * Header layouts GroupedAdapter picks from its group and title counts.
 */
package com.belvodex.menu.ui.adapters;

public enum LayoutMode {
   NORMAL,
   ONE_GROUP,
   NOT_FIRST_TITEL
}
