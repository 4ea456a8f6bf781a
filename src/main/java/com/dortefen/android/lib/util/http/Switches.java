package com.dortefen.android.lib.util.http;

/**
 *
 * 用于控制应用程序的开关。
 *
 */
public final class Switches {

    /**
     *默认是开启的
     */
	public static boolean enabled = true;
}
