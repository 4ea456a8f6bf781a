/*
 * Runnable bound to a CurlView; run reads the view's pageListener only when it is set.
 */
package com.belvodex.menu.ui.anim.page.opengl;

final class CurlViewUpdater implements Runnable {

	final CurlView view;
  
	CurlViewUpdater(CurlView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.pageListener != null) {
			PageListener listener = view.pageListener;
		}
	}

}
