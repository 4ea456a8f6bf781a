/*
 * Popup visibility states, with ANIM marking a transition in progress.
 */
package com.belvodex.menu.ui.views;

/**
 * popup状态
 */
public enum PopupState {
	SHOW, HIDDEN, ANIM;
}
