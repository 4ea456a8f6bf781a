/*
 * View references and the row index that NumberImageAdapter caches for each list row.
 */
package com.belvodex.menu.game;

import android.view.View;
import android.widget.ImageView;

public final class PeopleItemHolder {
	// 左侧连线
	public View leftLine;
	// 右侧连线
	public View rightLine;

	public ImageView numberImage;

	public int position;
}
