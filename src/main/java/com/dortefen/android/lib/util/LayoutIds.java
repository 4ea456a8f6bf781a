/*
 * Holds one layout resource id as a fixed integer constant.
 */
package com.dortefen.android.lib.util;

public final class LayoutIds {
	
	public static final int layoutResource = 2130903052;

}
