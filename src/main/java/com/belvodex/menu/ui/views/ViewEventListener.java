package com.belvodex.menu.ui.views;

/**
 * Interface with no members; it defines no behaviour.
 */
public interface ViewEventListener {
}
