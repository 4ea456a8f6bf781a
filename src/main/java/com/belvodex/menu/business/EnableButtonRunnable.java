/*
 * Runnable that enables the next button of the GuideView it reaches through its
 * GuideBgAnimListener owner.
 */
package com.belvodex.menu.business;

final class EnableButtonRunnable implements Runnable {

	@Override
	public final void run() {
		owner.owner.nextButton.setEnabled(true);
	}

	EnableButtonRunnable(GuideBgAnimListener owner) {
		super();
		this.owner = owner;
	}

	private final GuideBgAnimListener owner;

}
