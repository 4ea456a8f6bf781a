package com.belvodex.menu.ui.anim.page.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something CurlRenderer draws each frame, in the order the items were added.
 */
public interface CurlItem {

	void draw(GL10 gl);
}
