/*
 * Model of one located position, with coordinates, address and city, region and business-area
 * fields held as final strings. The only constructor fills the coordinates, the address and the
 * city fields, and sets every region and business field to null. The raw SDK fix and the owner
 * label are mutable and are set after construction. Equality looks only at the city, region and
 * business names, so two fixes at different coordinates in the same city compare equal.
 */
package com.dortefen.android.lib.location;

import com.baidu.location.BDLocation;

/**
 * 定位信息模型.
 *
 */
public final class LocationInfo {
	
	/**
	 * 纬度.
	 */
	public final String latitude;
	
	/**
	 * 经度.
	 */
	public final String longitude;
	
	/**
	 * 具体地址.
	 */
	public final String address;
	
	/**
	 * 城市ID.
	 */
	public final String cityId;
	
	/**
	 * 城市泛目录.
	 */
	public final String cityDirname;
	
	/**
	 * 城市名.
	 */
	public final String cityName;
	
	/**
	 * 区县ID.
	 */
	public final String regionId;
	
	/**
	 * 区县泛目录.
	 */
	public final String regionDirname;
	
	/**
	 * 区县名.
	 */
	public final String regionName;
	
	/**
	 * 商圈ID.
	 */
	public final String businessId;
	
	/**
	 * 商圈泛目录.
	 */
	public final String businessDirname;
	
	/**
	 * 商圈名.
	 */
	public final String businessName;

	/**
	 * Raw SDK fix kept beside the parsed strings; it is set through setLocation and is left out of
	 * equals and toString.
	 */
	private BDLocation location;
	/**
	 * Source label set after construction; LocationReceiver sets it to "baidu". equals ignores it.
	 */
	public String owner;

	/**
	 * Region and business values cannot be passed in here, so they are null for every instance.
	 */
	public LocationInfo(String latitude,
			String longitude,
			String address,
			String cityId,
			String cityDirname,
			String cityName) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		
		this.cityId = cityId;
		this.cityDirname = cityDirname;
		this.cityName = cityName;
		
		this.regionId = null;
		this.regionDirname = null;
		this.regionName = null;
		
		this.businessId = null;
		this.businessDirname = null;
		this.businessName = null;
	}

	/**
	 * Null-safe string equality: two nulls match, a single null never matches, and otherwise
	 * String.equals decides.
	 */
	private static boolean isSameString(String str1, String str2) {
		return (str1 == null && str2 == null) || (str1 != null && str1.equals(str2));
	}
	
	public final void setLocation(BDLocation location){
		this.location = location;
	}

	/**
	 * Compares cityName, regionName and businessName only. Region and business are always null, so
	 * in effect two instances are equal when their city names match, whatever their coordinates.
	 */
	@Override
	public final boolean equals(Object o) {
		boolean ret = false;
		if(o instanceof LocationInfo) {
			LocationInfo locationInfo = (LocationInfo)o;
			if(isSameString(cityName, locationInfo.cityName)
				&& isSameString(regionName, locationInfo.regionName)
				&& isSameString(businessName, locationInfo.businessName)) {
				return true;
			}
        }
        return ret;
    }
	
	/**
	 * Renders every string field plus owner as "[lat=...;...;owner=...]"; a null field prints as
	 * "null".
	 */
	@Override
	public final String toString(){
		StringBuffer buffer = new StringBuffer("[");
		buffer.append("lat=").append(latitude).append(";")
			.append("lon=").append(longitude).append(";")
			.append("address=").append(address).append(";")
			.append("cityId=").append(cityId).append(";")
			.append("cityDirname=").append(cityDirname).append(";")
			.append("cityName=").append(cityName).append(";")
			.append("regionId=").append(regionId).append(";")
			.append("regionDirname=").append(regionDirname).append(";")
			.append("regionName=").append(regionName).append(";")
			.append("businessId=").append(businessId).append(";")
			.append("businessDirname=").append(businessDirname).append(";")
			.append("businessName=").append(businessName).append(";")
			.append("owner=").append(owner).append("]");
		return buffer.toString();
	}

}
