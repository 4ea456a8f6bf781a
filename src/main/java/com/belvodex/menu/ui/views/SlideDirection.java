/*
 * The two horizontal directions a slide can take.
 */
package com.belvodex.menu.ui.views;

enum SlideDirection {
	LEFT, RIGHT;
}
