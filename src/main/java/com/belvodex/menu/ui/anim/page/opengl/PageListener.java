/*
 * Empty interface with no methods, used as the listener type.
 */
package com.belvodex.menu.ui.anim.page.opengl;

public interface PageListener {
}
