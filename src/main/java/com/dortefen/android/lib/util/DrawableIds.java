/*
 * Holds two drawable resource ids as fixed integer constants.
 */
package com.dortefen.android.lib.util;

public final class DrawableIds {
	
	public static final int drawableFirst = 2130838360;
	
	public static final int drawableSecond = 2130838361;

}
