/*
 * Keeps detached views for FixedGallery to reuse. getScrapView hands back the most recently added
 * view, or null when none is stored. clear has the gallery remove each stored view before emptying
 * the list.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

import java.util.ArrayList;

final class ViewRecycler
{
  final FixedGallery gallery;
  private final ArrayList scrapViews;

  ViewRecycler(FixedGallery gallery)
  {
    this.gallery = gallery;
    this.scrapViews = new ArrayList();
  }

  final View getScrapView()
  {
    int count = this.scrapViews.size();
    return count > 0 ? (View)this.scrapViews.remove(count - 1) : null;
  }

  public final void addScrapView(View scrap)
  {
    this.scrapViews.add(scrap);
  }

  final void clear()
  {
    ArrayList views = this.scrapViews;
    int count = views.size();
    for (int j = 0; j < count; j++)
    {
      View view = (View)views.get(j);
      // Null entries, which addScrapView accepts, are skipped.
      if (view != null)
        FixedGallery.removeDetachedChild(this.gallery, view);
    }
    this.scrapViews.clear();
  }
}
