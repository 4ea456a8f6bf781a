/*
 * Turns a located-restaurant JSON reply into a LocationRestaurantBean. parse builds the page-level
 * bean and hands each element of the restaurant array to parseRestaurant, which passes the nested
 * card-entrance and coupon values to parseMembershipEntrance and parseCouponIntro. A field is
 * copied only when its key is present, so absent keys leave the bean's defaults as they are. A
 * present key of the wrong type makes the org.json getter throw JSONException out to the caller.
 * The three helpers are public, static and keep no state.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.MembershipEntranceInfoBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.beans.RestaurantBean.CouponIntro;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：定位餐厅解析JSON数据类
 */
public final class LocationRestaurantParser extends AbstractJsonParser<LocationRestaurantBean> {

	@Override
	public LocationRestaurantBean parse(String json)
			throws JSONException {

		// Stays null for null or empty input, so callers must check the result before use.
		LocationRestaurantBean locRestBean = null;

		if (!TextUtils.isEmpty(json)) {
			locRestBean = new LocationRestaurantBean();
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("restaurantinfolist")) {

				ArrayList<RestaurantBean> restaurantinfolist = new ArrayList<RestaurantBean>();
				JSONArray arr = jsonObj.getJSONArray("restaurantinfolist");
				for (int i = 0; i < arr.length(); i++) {
					// Each element is cast to JSONObject, so a non-object element throws
					// ClassCastException rather than JSONException.
					restaurantinfolist.add(parseRestaurant((JSONObject) arr
							.get(i)));
				}
				locRestBean.setRestaurantinfolist(restaurantinfolist);
			}

			if (jsonObj.has("firstletterlist")) {
				ArrayList<Character> firstletterlist = new ArrayList<Character>();
				JSONArray arr = jsonObj.getJSONArray("firstletterlist");
				for (int i = 0; i < arr.length(); i++) {

					String jo = arr.getString(i);
					// Keeps only the first character, upper-cased with the US locale so the result
					// does not depend on device language; for example "b" becomes 'B'. An empty
					// string element makes charAt(0) throw StringIndexOutOfBoundsException.
					Character cha = jo.toUpperCase(Locale.US).charAt(0);
					firstletterlist.add(cha);
				}
				locRestBean.setFirstletterlist(firstletterlist);
			}

			if (jsonObj.has("curlat")) {
				locRestBean.setCurlat(jsonObj.getString("curlat"));
			}

			if (jsonObj.has("curlng")) {
				locRestBean.setCurlng(jsonObj.getString("curlng"));
			}

			if (jsonObj.has("pageno")) {
				locRestBean.setPageno(jsonObj.getInt("pageno"));
			}

			if (jsonObj.has("pagesize")) {
				locRestBean.setPagesize(jsonObj.getInt("pagesize"));
			}

			if (jsonObj.has("status")) {
				locRestBean.setStatus(jsonObj.getInt("status"));
			}

			if (jsonObj.has("statusmsg")) {
				locRestBean.setStatusmsg(jsonObj.getString("statusmsg"));
			}

			if (jsonObj.has("iflastpage")) {
				// Numeric flag where only 1 maps to true, so 0 and 2 both give false.
				locRestBean.setIflastpage(jsonObj.getInt("iflastpage") == 1);
			}

			if (jsonObj.has("alertmsg")) {
				locRestBean.setAlertmsg(jsonObj.getString("alertmsg"));
			}

		}
		return locRestBean;
	}

	/**
	 * Builds one RestaurantBean from a list element. Unlike the other helpers it has no empty
	 * check, so callers must pass a non-null object.
	 */
	public static RestaurantBean parseRestaurant(JSONObject jsonObj)
			throws JSONException {
		RestaurantBean vencatbean = new RestaurantBean();

		if (jsonObj.has("id")) {
			vencatbean.setId(jsonObj.getString("id"));
		}

		if (jsonObj.has("ctname")) {
			vencatbean.setCtname(jsonObj.getString("ctname"));
		}

		if (jsonObj.has("firstletter")) {
			vencatbean.setFirstletter(jsonObj.getString("firstletter"));
		}

		if (jsonObj.has("categoryname")) {
			vencatbean.setCategoryname(jsonObj.getString("categoryname"));
		}

		if (jsonObj.has("ctaddress")) {
			vencatbean.setCtaddress(jsonObj.getString("ctaddress"));
		}

		if (jsonObj.has("heatdegree")) {
			vencatbean.setHeatdegree(jsonObj.getString("heatdegree"));
		}

		if (jsonObj.has("distance")) {
			vencatbean.setDistance(jsonObj.getString("distance"));
		}

		if (jsonObj.has("phone")) {
			vencatbean.setPhone(jsonObj.getString("phone"));
		}

		if (jsonObj.has("price")) {
			vencatbean.setPrice(jsonObj.getString("price"));
		}
		if (jsonObj.has("template")) {
			vencatbean.setTemplate(jsonObj.getString("template"));
		}

		if (jsonObj.has("dishesnum")) {
			vencatbean.setDishesnum(jsonObj.getInt("dishesnum"));
		}

		if (jsonObj.has("havedrink")) {
			// Same rule as iflastpage: only 1 means true, for both havedrink and havefood.
			vencatbean.setHavedrink(jsonObj.getInt("havedrink") == 1);
		}

		if (jsonObj.has("havefood")) {
			vencatbean.setHavefood(jsonObj.getInt("havefood") == 1);
		}

		if (jsonObj.has("evertag")) {
			vencatbean.setEvertag(jsonObj.getInt("evertag"));
		}

		if (jsonObj.has("recommendbtn")) {
			vencatbean.setRecommendbtn(jsonObj.getString("recommendbtn"));
		}

		if (jsonObj.has("taskstatus")) {
			vencatbean.setTaskstatus(jsonObj.getInt("taskstatus"));
		}

		if (jsonObj.has("taskconfig")) {
			vencatbean.setTaskconfig(jsonObj.getString("taskconfig"));
		}

		if (jsonObj.has("recommenddishes")) {
			vencatbean
					.setRecommenddishes(jsonObj.getString("recommenddishes"));
		}

		if (jsonObj.has("cardentrance")) {
			// The value is read as text, so a nested object arrives as its JSON string.
			// parseMembershipEntrance decides whether that text is a plain flag or an object, and
			// it may return null.
			vencatbean.setCardEntranceInfo(parseMembershipEntrance(jsonObj
					.getString("cardentrance")));
		}

		if (jsonObj.has("couponintro")) {
			vencatbean.setCouponIntro(parseCouponIntro(jsonObj
					.getString("couponintro")));
		}

		if (jsonObj.has("ctlongitude")) {
			// getDouble accepts a number or a numeric string; any other value throws
			// JSONException.
			vencatbean.setCtlongitude(jsonObj.getDouble("ctlongitude"));
		}

		if (jsonObj.has("ctlatitude")) {
			vencatbean.setCtlatitude(jsonObj.getDouble("ctlatitude"));
		}

		return vencatbean;
	}

	/**
	 * 优惠说明
	 * 
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	public static CouponIntro parseCouponIntro(String str)
			throws JSONException {
		// Null for empty input; otherwise the raw text is kept on the bean through setJsonstr next
		// to the parsed fields.
		CouponIntro coupon = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject jsonObj = new JSONObject(str);
			coupon = new CouponIntro();
			coupon.setJsonstr(str);
			if (jsonObj.has("couponid")) {
				coupon.setCouponid(jsonObj.getString("couponid"));
			}

			if (jsonObj.has("num")) {
				coupon.setNum(jsonObj.getInt("num"));
			}

			if (jsonObj.has("intro")) {
				coupon.setIntro(jsonObj.getString("intro"));
			}
			if (jsonObj.has("checkbtn")) {
				// The flags are compared as strings, so both the number 1 and the text "1" switch
				// them on. Any other value leaves the default unchanged rather than setting false;
				// the same holds for sendbtn.
				if ("1".equals(jsonObj.getString("checkbtn"))) {
					coupon.setCheckbtn(true);
				}
			}
			if (jsonObj.has("sendbtn")) {
				if ("1".equals(jsonObj.getString("sendbtn"))) {
					coupon.setSendbtn(true);
				}
			}
		}
		return coupon;
	}

	public static MembershipEntranceInfoBean parseMembershipEntrance(
			String jsonstr) throws JSONException {
		// Null means there are no entrance details, and both empty input and the two bare flags
		// yield it. Any other text must be a JSON object, or the constructor throws JSONException.
		MembershipEntranceInfoBean bean = null;
		// "1" and "0" are plain flags, not a JSON object
		if (!TextUtils.isEmpty(jsonstr) && !"1".equals(jsonstr)
				&& !"0".equals(jsonstr)) {
			bean = new MembershipEntranceInfoBean();
			JSONObject jsonObj = new JSONObject(jsonstr);
			bean.setJsonstr(jsonstr);

			if (jsonObj.has("entranceshow")) {
				bean.setEntranceshow(jsonObj.getString("entranceshow"));
			}

			if (jsonObj.has("favourabletitle")) {
				bean.setFavourabletitle(jsonObj.getString("favourabletitle"));
			}

			if (jsonObj.has("favourablecontent")) {
				bean.setFavourablecontent(jsonObj
						.getString("favourablecontent"));
			}

			if (jsonObj.has("lqstatus")) {

				bean.setLqstatus(jsonObj.getString("lqstatus"));
			}

			if (jsonObj.has("cardid")) {
				bean.setCardid(jsonObj.getString("cardid"));
			}

			if (jsonObj.has("status")) {
				bean.setStatus(jsonObj.getString("status"));
			}

			if (jsonObj.has("statusmsg")) {
				bean.setStatusmsg(jsonObj.getString("statusmsg"));
			}

		}
		return bean;
	}
}
