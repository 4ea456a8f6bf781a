/*
 * Keeps a per-city history of restaurants in the restaurant_history table of a content provider,
 * behind the RestaurantCache interface. saveRestaurants reads the current rows through
 * loadRestaurants, then builds one batch that deletes rows for restaurants being saved again,
 * trims the oldest rows so the city stays at 20, and inserts the new ones. loadRestaurants maps
 * each row back to a RestaurantBean, parsing the card and coupon JSON text into objects.
 * clearRestaurants deletes all of a city's rows.
 */
package com.belvodex.menu.storage;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.belvodex.menu.api.RestaurantCache;
import com.belvodex.menu.parser.LocationRestaurantParser;
import com.belvodex.menu.beans.RestaurantBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;

public final class ProviderRestaurantHistory implements RestaurantCache {

  private Context context;

  public ProviderRestaurantHistory(Context context) {
    this.context = context;
  }

  /**
   * Returns false when applyBatch throws RemoteException or OperationApplicationException and true
   * otherwise. All deletes and inserts go into one applyBatch call, and when the city has no
   * stored rows only inserts are queued.
   */
  @Override
  public final boolean saveRestaurants(RestaurantBean[] set, String cityId) {
	  ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

	    // 价值元素去重
	    LinkedHashSet<RestaurantBean> sortedSet = new LinkedHashSet<RestaurantBean>();
	    // Null entries are skipped, and duplicates collapse as RestaurantBean's equals and
	    // hashCode define them, while first-seen order is kept for the inserts.
	    for (RestaurantBean e : set) {
	      if (e != null) {
	        sortedSet.add(e);
	      }
	    }

	    // 查装价值集合
	    RestaurantBean[] vals = loadRestaurants(cityId);
	    // A null result means the city has no rows, so there is nothing to delete or trim.
	    if (vals != null) {
	      List<RestaurantBean> valList = new ArrayList<RestaurantBean>();
	      for (RestaurantBean v : vals) {
	        valList.add(v);
	      }

	      // 舍弃陈朽
	      for (RestaurantBean e : sortedSet) {
	        // A restaurant being saved again is deleted here and re-inserted below, so it is not
	        // counted twice against the limit of 20.
	        if (valList.contains(e)) {
	          operations.add(ContentProviderOperation.newDelete(Uri.parse("content://com.belvodex.menu.provider/restaurant_history"))
	              .withSelection("raw_id = ? AND city_id = ?",
	                  new String[] { e.getId(),cityId }).build());
	          valList.remove(e);
	        }
	      }

	      // 移除末端 (keep at most 20 rows)
	      if (valList.size() + sortedSet.size() > 20) {
	        // valList is newest first, so its last delCount entries are the oldest. Example: 18
	        // stored and 5 saved, 1 of them already stored: valList has 17 entries, 17+5=22,
	        // delCount=min(17,2)=2, so the two oldest go and 20 rows remain. The min keeps the
	        // count within valList when more than 20 are saved.
	        int delCount = Math.min(valList.size(), valList.size() + sortedSet.size()
	            - 20);
	        for (int i = 1; i <= delCount; i++) {
	          operations.add(ContentProviderOperation.newDelete(Uri.parse("content://com.belvodex.menu.provider/restaurant_history"))
	              .withSelection("raw_id = ? AND city_id = ?",
	                  new String[] { valList.get(valList.size() - i).getId(),cityId }).build());
	        }
	      }
	    }

	    // 插入新元素
	    for (RestaurantBean e : sortedSet) {
	      ContentValues values = new ContentValues();
	      values.put("city_id", cityId);
	      values.put("address", e.getCtaddress());
	      values.put("category_name", e.getCategoryname());
	      values.put("dish_number", e.getDishesnum());
	      values.put("ever_tag", e.getEvertag());
	      values.put("heat_degree", e.getHeatdegree());
	      values.put("name", e.getCtname());
	      values.put("phone", e.getPhone());
	      values.put("price", e.getPrice());
	      values.put("raw_id", e.getId());
	      values.put("recommend_btn", e.getRecommendbtn());
	      values.put("template", e.getTemplate());
	      
	      // Card and coupon are stored as their JSON text, or as an empty string when the bean has
	      // none.
	      String card = "";
	      if(null != e.getCardEntranceInfo()){
	    	  card = e.getCardEntranceInfo().getJsonstr();
	      }
	      values.put("card", card);
	      String coupon = "";
	      if(null != e.getCouponIntro()){
	    	  coupon = e.getCouponIntro().getJsonstr();
	      }
	      values.put("coupon", coupon);
    	  
	      operations.add(ContentProviderOperation.newInsert(Uri.parse("content://com.belvodex.menu.provider/restaurant_history"))
	          .withValues(values).build());
	    }

	    try {
	      context.getContentResolver().applyBatch("com.belvodex.menu.provider", operations);
	    } catch (RemoteException e) {
	      return false;
	    } catch (OperationApplicationException e) {
	      return false;
	    }
	    return true;  
  }

  
  @Override
  public final RestaurantBean[] loadRestaurants(String cityId) {
	  // Returns null rather than an empty array when the cursor is null or the city has no rows.
	  // At most 20 rows come back, newest _id first, because LIMIT is appended to the sort-order
	  // string.
	  RestaurantBean[] result = null;
	    Cursor cr = context.getContentResolver().query(Uri.parse("content://com.belvodex.menu.provider/restaurant_history"), new String[] {
	      "address",
			"category_name",
			"dish_number",
			"ever_tag",
			"heat_degree",
			"name", 
			"phone",
			"price",
			"raw_id", 
			"recommend_btn",
			"card",
			"coupon",
			"template"},
	    								"city_id = ?", 
	    								new String[]{cityId},
	    								"_id DESC LIMIT 20");
	    if (cr != null) {
	      if (cr.moveToFirst()) {
	        result = new RestaurantBean[cr.getCount()];
	        do {
	        	RestaurantBean bean = new RestaurantBean();
	        	bean.setCtaddress(cr.getString(cr.getColumnIndex("address")));
	        	bean.setCategoryname(cr.getString(cr.getColumnIndex("category_name")));
	        	bean.setDishesnum(cr.getInt(cr.getColumnIndex("dish_number")));
	        	bean.setEvertag(cr.getInt(cr.getColumnIndex("ever_tag")));
	        	bean.setHeatdegree(cr.getString(cr.getColumnIndex("heat_degree")));
	        	bean.setCtname(cr.getString(cr.getColumnIndex("name")));
	        	bean.setPhone(cr.getString(cr.getColumnIndex("phone")));
	        	bean.setPrice(cr.getString(cr.getColumnIndex("price")));
	        	bean.setId(cr.getString(cr.getColumnIndex("raw_id")));
	        	bean.setRecommendbtn(cr.getString(cr.getColumnIndex("recommend_btn")));
	        	bean.setTemplate(cr.getString(cr.getColumnIndex("template")));
	        	try {
	        		// A JSONException is ignored, so the bean keeps its other fields; if the card
	        		// fails to parse, the coupon is not set either.
	        		bean.setCardEntranceInfo(LocationRestaurantParser.parseMembershipEntrance(cr.getString(cr.getColumnIndex("card"))));
	        		bean.setCouponIntro(LocationRestaurantParser.parseCouponIntro(cr.getString(cr.getColumnIndex("coupon"))));
	        	} catch(JSONException e) {
	        		
	        	}
	          // The cursor position runs from 0 to getCount()-1, so it doubles as the array index.
	          result[cr.getPosition()] = bean;
	        } while (cr.moveToNext());
	      }
	      cr.close();
	    }
	    return result;
  }

  @Override
  public final boolean clearRestaurants(String cityId) {
	  // Returns true whatever delete reports.
	  context.getContentResolver().delete(Uri.parse("content://com.belvodex.menu.provider/restaurant_history"), "city_id = ?", new String[]{cityId});
	    return true;
  }

}
