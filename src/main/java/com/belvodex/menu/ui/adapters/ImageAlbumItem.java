/*
 * One album image: its file path and whether it is selected.
 */
package com.belvodex.menu.ui.adapters;

public final class ImageAlbumItem {
    public String path;
    public boolean selected;
    @Override
    public final String toString() {
        return path;
    }
}
