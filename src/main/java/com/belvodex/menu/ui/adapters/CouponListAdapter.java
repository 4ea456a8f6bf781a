/*
 * Binds coupon rows showing a thumbnail, title and optional hit count, with thumbnail loading
 * handled by the ImageListAdapter superclass. getView asks bindImage for the image and records the
 * row's position in its holder. When a bitmap later arrives, onImageLoaded finds the visible row
 * whose holder has that position and sets the image directly, or refreshes the whole list if no
 * ListView was given.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.CouponListBean;
import com.dortefen.appcommons.imagecache.ImageListAdapter;

import java.util.List;

public final class CouponListAdapter extends ImageListAdapter<CouponListBean.Coupon> {
   private Context context;
   private LayoutInflater inflater;
   private ListView listView;
   private List<CouponListBean.Coupon> coupons;

   public CouponListAdapter(Context context, ListView listView, List<CouponListBean.Coupon> coupons) {

      super(context);
      this.context = context;
      this.listView = listView;
      this.coupons = coupons;
      this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.setItems(this.coupons);
   }

   @Override
   public final void onImageLoaded(int position, Bitmap bitmap) {
      if(this.listView != null) {
         // Only rows currently attached to the ListView are searched; if none holds this position,
         // the bitmap is not applied here.
         int listHolder = this.listView.getChildCount();
         CouponViewHolder holder = null;

         for(int i = 0; i < listHolder; ++i) {
            View view = this.listView.getChildAt(i);
            Object tag = view.getTag();
            if(tag instanceof CouponViewHolder) {
               holder = (CouponViewHolder)tag;
               if(holder.position == position) {
                  break;
               }

               // Reset so that a non-matching holder is not used after the loop ends.
               holder = null;
            }
         }

         if(holder != null && bitmap != null) {
            holder.thumbView.setImageBitmap(bitmap);
         }
      } else {
         this.notifyDataSetChanged();
      }

   }

   @Override
   public final String getImageUrl(int position) {
      return ((CouponListBean.Coupon)this.getItem(position)).getThumbnail();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      CouponViewHolder holder;
      if(convertView == null) {
    	  convertView = this.inflater.inflate(R.layout.coupon_list_item, parent, false);
         holder = new CouponViewHolder((byte)0);
         holder.hitsView = (TextView)convertView.findViewById(R.id.coupon_item_hits);
         holder.thumbView = (ImageView)convertView.findViewById(R.id.coupon_item_image);
         holder.titleView = (TextView)convertView.findViewById(R.id.coupon_item_title);
         convertView.setTag(holder);
      } else {
         holder = (CouponViewHolder)convertView.getTag();
      }

      // States 1 and 2 show the loading drawable until onImageLoaded supplies the bitmap; other
      // states leave whatever bindImage set.
      int state = this.bindImage(position, holder.thumbView);
      if(state == 1 || state == 2) {
         holder.thumbView.setImageResource(R.drawable.fq_public_dish_album_loading);
      }

      CouponListBean.Coupon coupon = (CouponListBean.Coupon)this.coupons.get(position);
      // Recorded on every bind so onImageLoaded can match this recycled view to the position it
      // now shows.
      holder.position = position;
      // A hit count of "0" or an empty string hides the label; "12" is formatted into the
      // coupon_list_item_hits string and shown.
      if(!TextUtils.isEmpty(coupon.getHits()) && Integer.parseInt(coupon.getHits()) != 0) {
         holder.hitsView.setText(this.context.getResources().getString(R.string.coupon_list_item_hits, new Object[]{coupon.getHits()}));
         holder.hitsView.setVisibility(View.VISIBLE);
      } else {
         holder.hitsView.setVisibility(View.GONE);
      }

      holder.titleView.setText(coupon.getTitle());
      return convertView;
   }
}
