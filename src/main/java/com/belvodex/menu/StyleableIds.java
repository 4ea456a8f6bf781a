/*
 * Holds fixed integer ids in public static final arrays, one array per named group, and no code in
 * this class reads them. Only the array references are final, so any caller holding an array can
 * still overwrite its elements, and code that reads them by index depends on the order they are
 * listed in.
 */
package com.belvodex.menu;

public final class StyleableIds {

	public static final int[] attrsPrimary = { //
	2130771978, //
			2130771979, //
			2130771980, //
			2130771981, //
			2130771984, //
			2130771985, //
			2130771986, //
			2130771987, //
			2130771988 //
	};

	public static final int[] attrsSecondary = { //
	2130771994 //
	};

	public static final int[] attrsBackground = { //
	2130771976 //
	};

	public static final int[] attrsFlow = { //
	2130771995, //
			2130771996, //
			2130771997, //
			2130771998, //
			2130771999, //
			2130772000, //
			2130772001//
	};

	public static final int[] attrsIndicator = { //
	2130771982 //
	};

	public static final int[] attrsRadius = { //
	2130771983 //
	};

	public static final int[] attrsSlider = { //
	2130772002, //
			2130772003 //
	};

	public static final int[] attrsBorder = { //
	2130771989, //
			2130771990, //
			2130771991, //
			2130771992 //
	};

	public static final int[] attrsShadow = { //
	2130771968, //
			2130771969, //
			2130771970, //
			2130771971, //
			2130771972, //
			2130771973, //
			2130771974, //
			2130771975//
	};

	public static final int[] attrsIcon = { //
	2130771993 //
	};

	public static final int[] attrsPadding = { //
	2130771977 //
	};

}
