/*
 * Page-change listener that runs the guide's listener callback, if one is set, each time a page is
 * selected; the page index and unselection are ignored.
 */
package com.belvodex.menu.business;

import com.belvodex.menu.ui.views.PageChangeListener;

final class SwitchCallbackAdapter implements PageChangeListener {

	@Override
	public final void onPageSelected(int page) {
		if (owner.listener != null) {
			owner.listener.run();
		}
	}

	@Override
	public final void onPageUnselected(int page) {

	}

	SwitchCallbackAdapter(GuideView guideview) {
		super();
		owner = guideview;
	}

	final GuideView owner;

}
