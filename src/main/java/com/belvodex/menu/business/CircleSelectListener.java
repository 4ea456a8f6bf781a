package com.belvodex.menu.business;

/**
 * Told by BusinessAreaFilterLayout which circle the user confirmed; both values are null when
 * none was picked.
 */
public interface CircleSelectListener {
	void onCircleSelected(String circleId, String circleName);
}
