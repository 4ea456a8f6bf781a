/*
 * Callback with one method, onFinish, which takes no arguments and returns nothing.
 */
package com.belvodex.menu.network;

public interface OnFinishListener {
	public void onFinish();
}
