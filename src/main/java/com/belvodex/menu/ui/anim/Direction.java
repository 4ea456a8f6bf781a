/*
 * Two tags for an animation set's direction: IN and OUT.
 */
package com.belvodex.menu.ui.anim;

public enum Direction {
	IN,
	OUT;
}
