/*
 * Declares loading, saving and clearing one stored array of strings.
 */
package com.belvodex.menu.api;

public interface StringListStore {
    String[] loadStrings();
    boolean saveStrings(String[] list);
    void clearStrings();
}
