package com.belvodex.menu.ui.views;

import android.view.View;

import java.util.ArrayList;

/**
 * Keeps detached gallery views for reuse. The last view added is the first one handed back.
 */
final class ViewRecycler
{
  final FixedGallery gallery;
  private final ArrayList scrapViews;

  ViewRecycler(FixedGallery paramFixedGallery)
  {
    this.gallery = paramFixedGallery;
    this.scrapViews = new ArrayList();
  }

  /**
   * Returns null when no scrap view is stored.
   */
  final View getScrapView()
  {
    int i = this.scrapViews.size();
    return i > 0 ? (View)this.scrapViews.remove(i - 1) : null;
  }

  public final void addScrapView(View scrap)
  {
    this.scrapViews.add(scrap);
  }

  /**
   * Each non-null scrap is passed to the gallery before the list is emptied.
   */
  final void clear()
  {
    ArrayList localArrayList = this.scrapViews;
    int i = localArrayList.size();
    for (int j = 0; j < i; j++)
    {
      View localView = (View)localArrayList.get(j);
      if (localView != null)
        FixedGallery.removeDetachedChild(this.gallery, localView);
    }
    this.scrapViews.clear();
  }
}
