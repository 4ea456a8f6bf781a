/*
 * Groups fixed attribute resource ids into int arrays: one array of nine ids, one of eight, and
 * four arrays of a single id each.
 */
package com.dortefen.android.lib.util;

public final class StyleableIds {
	
	/**
	 * The values jump from 2130771981 to 2130771984; the two ids in between are alone in
	 * attrsIndicator and attrsPadding.
	 */
	public static final int[] attrsCommon = 
			new int[]{2130771978,
			2130771979,
			2130771980,
			2130771981,
			2130771984,
			2130771985,
			2130771986,
			2130771987,
			2130771988};
	
	public static final int[] attrsBorder = 
			new int[] {2130771976};
	
	public static final int[] attrsIndicator = new int[] {2130771982};
	
	public static final int[] attrsPadding = new int[] {2130771983};
	
	public static final int[] attrsGravity = 
			new int[] {2130771968,
			2130771969,
			2130771970,
			2130771971,
			2130771972,
			2130771973,
			2130771974,
			2130771975};
	
	public static final int[] attrsSpacing = new int[] {2130771977};

}
