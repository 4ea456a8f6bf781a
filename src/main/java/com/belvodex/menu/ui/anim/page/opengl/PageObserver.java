/*
 * Empty interface with no methods, usable only as a marker type.
 */
package com.belvodex.menu.ui.anim.page.opengl;

public interface PageObserver {
}
