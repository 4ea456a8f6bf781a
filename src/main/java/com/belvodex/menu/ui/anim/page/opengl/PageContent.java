/*
 * A page's content: its bitmap and its page index.
 */
package com.belvodex.menu.ui.anim.page.opengl;

import android.graphics.Bitmap;

public interface PageContent {

	Bitmap getBitmap();

	int getPageIndex();

}
