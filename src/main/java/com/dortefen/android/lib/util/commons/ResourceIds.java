package com.dortefen.android.lib.util.commons;

/**
 * Holder an application may keep for its resource ids (CommonApplication.resourceHolder). It has
 * no members yet: the library reads its ids from StringIds, LayoutIds and DrawableIds.
 */
public class ResourceIds {
}
