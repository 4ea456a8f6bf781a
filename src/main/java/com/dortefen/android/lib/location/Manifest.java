package com.dortefen.android.lib.location;

/**
 * Outer class of the permission names.
 */
public final class Manifest {

	public static final class permission {
		/**
		 * The exact permission name string; comparisons against it must match every character.
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
