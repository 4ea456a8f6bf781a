/*
 * Caches one CouponListAdapter row's views plus the position it shows, which onImageLoaded matches
 * against loaded bitmaps.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class CouponViewHolder {
   public int position;
   public ImageView thumbView;
   public TextView hitsView;
   public TextView titleView;

   private CouponViewHolder() {
   }

   CouponViewHolder(byte b) {
      this();
   }
}
