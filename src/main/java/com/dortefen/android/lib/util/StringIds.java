package com.dortefen.android.lib.util;

/**
 * String resource id declared as a fixed literal, not read from R.
 */
public final class StringIds {
	
	public static final int stringResource = 2131099727;

}
