/*
 * Makes the gallery locate its position, then reports selectedIndex to the select listener if one
 * is set; exceptions from either step are caught and dropped.
 */
package com.belvodex.menu.ui.views;

/**
 * 定位图廊位置并通知选择监听
 */
final class GalleryTask implements Runnable {
    final PeopleGalleryView gallery;

    GalleryTask(PeopleGalleryView galleryView) {
        gallery = galleryView;
    }

    @Override
    public final void run() {
        try {
            gallery.locatePosition();

            if (gallery.selectListener != null) {
                gallery.selectListener.onIndexSelected(gallery.selectedIndex);
            }
        } catch (Exception e) {
        }
    }
}
