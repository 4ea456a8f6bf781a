/*
 * Receives a delete click's display position and the image path shown there.
 */
package com.belvodex.menu.ui.adapters;

public interface OnDeleteListener {
	
	public void onItemDelete(int position, String path);

}
