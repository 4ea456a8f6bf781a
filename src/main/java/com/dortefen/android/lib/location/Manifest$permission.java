package com.dortefen.android.lib.location;

public final class Manifest$permission {
		/**
		 * The exact permission name string; comparisons against it must match every character.
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
}
