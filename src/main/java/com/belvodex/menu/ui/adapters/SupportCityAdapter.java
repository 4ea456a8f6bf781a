/*
 * Supplies the row views GroupedAdapter needs to list cities under titled groups. Item rows show
 * the city name and, depending on the city id, one of two extra views. Header rows show the group
 * title, or hide themselves when it is empty.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.SupportCitysInfo;

public final class SupportCityAdapter extends GroupedAdapter<SupportCitysInfo.SupportCity, String> {
   private Context context;
   private LayoutInflater inflater;

   public SupportCityAdapter(Context context) {

      this.context = context;
      this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public final View getItemView(int position, View convertView) {
      if (convertView == null) {
    	  // Rows are inflated without a parent, so layout params on the XML root are not applied.
    	  convertView = this.inflater.inflate( R.layout.support_city_item, (ViewGroup)null);
      }

      View no_open = convertView.findViewById(R.id.city_nosupport_text);
      View refresh = convertView.findViewById(R.id.city_refresh_btn);
      // Both extras are hidden first so a recycled row never keeps one from its previous city.
      no_open.setVisibility(View.GONE);
      refresh.setVisibility(View.GONE);
      TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
      Object item = this.getItem(position);
      // A null item leaves the name text from the row's previous binding.
      if (item != null && item instanceof SupportCitysInfo.SupportCity) {
         SupportCitysInfo.SupportCity supportCity = (SupportCitysInfo.SupportCity)item;
         cityName.setText(supportCity.getCity());
         String id = supportCity.getId();
         // An id of "-3" shows city_nosupport_text and "-2" shows city_refresh_btn; any other id
         // shows neither.
         if ("-3".equals(id)) {
            no_open.setVisibility(View.VISIBLE);
         } else if ("-2".equals(id)) {
        	 refresh.setVisibility(View.VISIBLE);
         }
      }

      return convertView;
   }

   @Override
   public final View getGroupView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
    	  convertView = this.inflater.inflate(R.layout.support_city_group_item, (ViewGroup)null);
      }

      TextView tv_province = (TextView) convertView.findViewById(R.id.city_group_title);
      // position here is the group index passed by GroupedAdapter.getView; getGroupTitle returns
      // null past the end of the title list.
      String title = this.getGroupTitle(position);
      // A null or empty title clears the recycled header's text and hides it.
      if (!TextUtils.isEmpty(title)) {
    	  convertView.setVisibility(View.VISIBLE);
    	  tv_province.setText(title.toString());
      } else {
    	  tv_province.setText("");
    	  convertView.setVisibility(View.GONE);
      }

      return convertView;
   }
}
