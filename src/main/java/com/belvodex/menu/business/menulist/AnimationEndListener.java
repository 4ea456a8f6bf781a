/*
 * Callback with one method, run when a view's animation has finished.
 */
package com.belvodex.menu.business.menulist;

public interface AnimationEndListener {
	void onEnd();
}
