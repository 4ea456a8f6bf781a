/*
 * Kinds of locate trigger stored in the detector activity's locateTrigger.
 */
package com.belvodex.menu.ui.activitys;

enum LocationMode {
    AUTO, CLICK
}
