/*
 * Describes a location at three nested levels, city, region and business area, each with an id, a
 * name and a parent directory name, plus its coordinates as text. Plain accessors store and return
 * values unchanged, and toString prints all eleven fields grouped by level. It implements
 * Serializable with a fixed version id, and since every field is a String, instances serialize
 * with no extra work.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * 功能：地区信息bean
 * 
 */
public class LocationInfoBean implements BaseType, Serializable {

	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances written
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String businessDirName; // 商圈父目录名称
	private String businessId; // 商圈id
	private String businessName; // 商圈名称

	private String cityDirName; // 城市父目录名称

	private String cityId; // 城市id
	private String cityName; // 城市名称
	/**
	 * Coordinates are kept as strings, so no rounding happens here and any distance or map
	 * arithmetic must parse them first, handling null or malformed text.
	 */
	private String lat; // 纬度
	private String lon; // 经度

	private String regionDirName; // 区域父目录名称
	private String regionId; // 区域id
	private String regionName; // 区域名称

	public String getBusinessDirName() {
		return businessDirName;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getCityDirName() {
		return cityDirName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * The accessor names differ from the field: getLatitude and setLatitude expose lat, so bean
	 * introspection sees a property named latitude rather than lat; the same holds for longitude
	 * and lon.
	 */
	public String getLatitude() {
		return lat;
	}

	public String getLongitude() {
		return lon;
	}

	public String getRegionDirName() {
		return regionDirName;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setBusinessDirName(String businessDirName) {
		this.businessDirName = businessDirName;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setCityDirName(String cityDirName) {
		this.cityDirName = cityDirName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLatitude(String lat) {
		this.lat = lat;
	}

	public void setLongitude(String lon) {
		this.lon = lon;
	}

	public void setRegionDirName(String regionDirName) {
		this.regionDirName = regionDirName;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	@Override
	public String toString() {
		// Null fields print as the text null; braces group each level's id, directory name and
		// name, and longitude is printed before latitude.
		return "LocationInfoBean [lon=" + lon + ", lat=" + lat + ", {cityId="
				+ cityId + ", cityDirName=" + cityDirName + ", cityName="
				+ cityName + "}, {regionId=" + regionId + ", regionDirName="
				+ regionDirName + ", regionName=" + regionName
				+ "}, {businessId=" + businessId + ", businessDirName="
				+ businessDirName + ", businessName=" + businessName + "}]";
	}

}
