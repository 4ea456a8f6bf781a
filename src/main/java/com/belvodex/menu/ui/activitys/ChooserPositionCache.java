package com.belvodex.menu.ui.activitys;

import java.util.HashMap;

/**
 * Positions the dish chooser remembers: the sift chosen on each tab, and the category and the first
 * visible list row for each tab and sift pair.
 */
final class ChooserPositionCache {
    /** Sift index by tab index. */
    final HashMap<String, Integer> siftPositions = new HashMap<String, Integer>();
    /** Category position by key(tab, sift). */
    final HashMap<String, Integer> categoryPositions = new HashMap<String, Integer>();
    /** First visible list row by key(tab, sift). */
    final HashMap<String, Integer> listPositions = new HashMap<String, Integer>();

    static String key(int tabIndex, int siftIndex) {
        return tabIndex + "_" + siftIndex;
    }
}
