/*
 * Holds the user's location: coordinates, a location text and the chosen city with its home type
 * and count. It also keeps a parent LocationInfo holding the original located result. The parent's
 * fields are read through the getParent* methods and compared in isSameCityAsParent. inheritFrom
 * copies them over the current fields and persists them. saveToPrefs and loadFromPrefs store
 * values through PreferenceUtil, and the timestamp drives isExpired.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.Storable;

import java.io.Serializable;

/**
 * 用户定位信息
 */
public final class LocationInfo implements Storable, Serializable {
	private String longitude;
	private String cityId;
	private String cityName;
	private String locationText;
	private boolean cityEnabled;
	
	/**城市类型*/
	private String cityHomeType;
	private int cityHomeCount;
	private String latitude;
	
	/**原始定位信息*/
	private LocationInfo parentInfo;
	
	/**
	 * Set and read only through setFlag and isFlag; neither inheritFrom nor saveToPrefs touches
	 * it.
	 */
	private boolean flag;

	/**定位时间</br>
	 * 超过五分钟需要重新定位
	 */
	private long timestamp;

	/**
	 * 从sharedpreferrence资源中加载信息
	 */
	public final void loadFromPrefs(Context context) {
		// Loads only the city fields. Latitude, longitude and location text keep their current
		// values.
		cityId = PreferenceUtil.getString(context, "city_id");
		cityName = PreferenceUtil.getString(context, "city_name");
		cityHomeType = PreferenceUtil.getString(context, "city_home_type");
		cityHomeCount = PreferenceUtil.getInt(context, "city_home_count");

		// An empty or missing stored city id leaves the city disabled.
		if (TextUtils.isEmpty(cityId)) {
			cityEnabled = false;
		} else {
			cityEnabled = true;
		}
	}

	/**
	 * The parent is kept by reference, so later changes to it show through the getParent* methods
	 * and isSameCityAsParent.
	 */
	public final void setParent(LocationInfo locationinfo) {
		parentInfo = locationinfo;
	}

	/**
	 * Does nothing without a parent. Otherwise it overwrites every field except the parent, flag
	 * and timestamp with the parent's values and writes them through saveToPrefs.
	 */
	public final void inheritFrom(final Context context) {
		if (parentInfo != null) {
			latitude = parentInfo.latitude;
			longitude = parentInfo.longitude;
			cityId = parentInfo.cityId;
			cityName = parentInfo.cityName;
			locationText = parentInfo.locationText;
			cityEnabled = parentInfo.cityEnabled;

			cityHomeType = parentInfo.cityHomeType;
			cityHomeCount = parentInfo.cityHomeCount;

			saveToPrefs(context);
		}
	}

	public final void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * The getParent* accessors return an empty string, or false for the enabled flag, when no
	 * parent is set, so callers need no null check on the parent.
	 */
	public final String getParentCityId() {
		if (parentInfo != null) {
			return parentInfo.cityId;
		}
		return "";
	}

	public final String getParentCityName() {
		if (parentInfo != null) {
			return parentInfo.cityName;
		}
		return "";
	}

	public final String getParentLongitude() {
		if (parentInfo != null) {
			return parentInfo.longitude;
		}
		return "";
	}

	public final String getParentLatitude() {
		if (parentInfo != null) {
			return parentInfo.latitude;
		}
		return "";
	}

	public final boolean isParentCityEnabled() {
		if (parentInfo != null) {
			return parentInfo.cityEnabled;
		}
		return false;
	}

	public final String getLocationText() {
		return locationText;
	}

	public final void setLocationText(String locationText) {
		this.locationText = locationText;
	}

	/**
	 * 判断当前城市与原始定位城市是否一致
	 */
	public final boolean isSameCityAsParent() {
		// False when there is no parent or the parent's city id is empty, even if this object's id
		// is empty too; parent "1" and current "1" give true.
		return (parentInfo != null) && !TextUtils.isEmpty(parentInfo.cityId)
				&& parentInfo.cityId.equals(cityId);
	}

	/**
	 * 是否已有定位结果（原始定位信息）
	 */
	public final boolean isLocated() {
		// Only setParent changes this; inheritFrom leaves the parent in place.
		return parentInfo != null;
	}

	/**
	 * 是否有坐标
	 */
	public final boolean hasCoordinates() {
		// Only latitude is checked: a set longitude with an empty latitude counts as no
		// coordinates.
		return !TextUtils.isEmpty(latitude);
	}

	/**
	 * Milliseconds on the System.currentTimeMillis clock, since isExpired subtracts it from that
	 * clock.
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 定位信息是否过期
	 */
	public final boolean isExpired() {
		// Whole minutes elapsed, truncated: 299,999 ms gives 4 (not expired) and 300,000 ms gives
		// 5 (expired). A timestamp never set stays 0, so such info always counts as expired.
		long lastTime = (System.currentTimeMillis() - timestamp) / 60000L;
		return lastTime >= 5L;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final boolean isFlag() {
		return flag;
	}

	public final void setCityEnabled(boolean cityEnabled) {
		this.cityEnabled = cityEnabled;
	}

	public final boolean isCityEnabled() {
		return cityEnabled;
	}

	public final void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public final String getCityId() {
		return cityId;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final void setCityHomeType(String cityHomeType) {
		this.cityHomeType = cityHomeType;
	}

	public final String getCityHomeType() {
		return cityHomeType;
	}

	public final void setCityHomeCount(int cityHomeCount) {
		this.cityHomeCount = cityHomeCount;
	}

	public final int getCityHomeCount() {
		return cityHomeCount;
	}

	public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * The flag and timestamp are not written, so a later loadFromPrefs cannot restore them.
	 */
	public final void saveToPrefs(Context context) {
		PreferenceUtil.putString(context, "lat", latitude);
		PreferenceUtil.putString(context, "lon", longitude);
		PreferenceUtil.putString(context, "location_text", locationText);
		PreferenceUtil.putString(context, "city_id", cityId);
		PreferenceUtil.putString(context, "city_name", cityName);
		PreferenceUtil.putString(context, "city_home_type", cityHomeType);
		PreferenceUtil.putInt(context, "city_home_count", cityHomeCount);
	}

}
