/*
 * Holds one restaurant's listing data: its name, address, coordinates, distance, phone, counts,
 * flags, an optional coupon intro and card entrance info, and a task status with its
 * configuration. Equality and hashing depend only on id, so two beans with the same id behave as
 * one element in sets and map keys even when their other fields differ. hasRecommend and hasShake
 * read the same recommendbtn string: the first checks only that it is non-null, and the second
 * checks that it equals "2".
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

public class RestaurantBean implements BaseType,Serializable {

	/**
	 * The three task codes, 0, 1 and 2, are the values callers are expected to store in
	 * taskstatus. The setter does not check them, so any int is accepted.
	 */
	public static final int TASK_NONE = 0;     // 表示没有任务
	public static final int TASK_UPDATE = 1;   // 表示更新
	public static final int TASK_ADD = 2;      // 表示添加
	
	private static final long serialVersionUID = 1L;
	private String categoryname;
	private String distance;
	private String id;
	private boolean ishistory;
	private String phone;
	private String price;
	private int purpose;
	private String firstletter;
	private String ctname;
	private String ctaddress;
	private String heatdegree;

	/**
	 * These are boxed Doubles, so they are null when no coordinate was set, and unboxing them at
	 * that point throws a NullPointerException.
	 */
	private Double ctlongitude;
	private Double ctlatitude;

	/**
	 * The explicit zero defaults here match Java's defaults for int, so an unset count reads as 0.
	 */
	private int dishesnum = 0;

	private int peoplenum = 0;

	private int evertag = 0;

	private boolean havefood;

	private boolean havedrink;

	private String recommendbtn;

	private String recommenddishes;

	private String template;

	private CouponIntro couponIntro; // 优惠券介绍
	
	/**
	 * Holds one of the TASK_ codes above by convention. Its default of 0 equals TASK_NONE.
	 */
	private int taskstatus; // 任务状态
	
	private String taskconfig; // 表示不同的任务
	
	private MembershipEntranceInfoBean cardEntranceInfo; // 大会员条目
	
	/**
	 * Compares only id. Because of the getClass test, an instance of a subclass is never equal to
	 * a plain RestaurantBean even when the ids match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		RestaurantBean other = (RestaurantBean) o;
		// Two beans whose ids are both null count as equal, while a null id never equals a
		// non-null one.
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	public MembershipEntranceInfoBean getCardEntranceInfo() {
		return cardEntranceInfo;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public CouponIntro getCouponIntro() {
		return couponIntro;
	}

	public String getCtaddress() {
		return ctaddress;
	}

	public Double getCtlatitude() {
		return ctlatitude;
	}

	public Double getCtlongitude() {
		return ctlongitude;
	}

	public String getCtname() {
		return ctname;
	}

	public int getDishesnum() {
		return dishesnum;
	}

	public String getDistance() {
		return distance;
	}

	public int getEvertag() {
		return evertag;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public String getHeatdegree() {
		return heatdegree;
	}

	public String getId() {
		return id;
	}

	public int getPeoplenum() {
		return peoplenum;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public int getPurpose() {
		return purpose;
	}

	public String getRecommendbtn() {
		return recommendbtn;
	}

	public String getRecommenddishes() {
		return recommenddishes;
	}
	
	public int getTaskstatus() {
		return taskstatus;
	}

	public String getTaskconfig() {
		return taskconfig;
	}
	
	public String getTemplate() {
		return template;
	}

	/**
	 * True whenever recommendbtn holds any non-null string, including an empty one.
	 */
	public boolean hasRecommend() {
		return recommendbtn != null;
	}

	/**
	 * Calling equals on the literal handles a null recommendbtn and simply returns false. Whenever
	 * this returns true, hasRecommend is also true.
	 */
	public boolean hasShake() {
		return "2".equals(recommendbtn);
	}
	
	/**
	 * Uses only id, which keeps hashing consistent with equals: beans that compare equal always
	 * get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id gives 31 * 1 + 0 = 31. An id of "a", whose String hash is 97, gives 31 + 97 =
		// 128.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public boolean isHavedrink() {
		return havedrink;
	}

	public boolean isHavefood() {
		return havefood;
	}

	/**
	 * The getter isHistory pairs with the setter setIsHistory below, rather than with the usual
	 * isIshistory/setIshistory names.
	 */
	public boolean isHistory() {
		return ishistory;
	}

	public void setCardEntranceInfo(MembershipEntranceInfoBean cardEntranceInfo) {
		this.cardEntranceInfo = cardEntranceInfo;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setCouponIntro(CouponIntro couponIntro) {
		this.couponIntro = couponIntro;
	}

	public void setCtaddress(String ctaddress) {
		this.ctaddress = ctaddress;
	}

	public void setCtlatitude(Double ctlatitude) {
		this.ctlatitude = ctlatitude;
	}

	public void setCtlongitude(Double ctlongitude) {
		this.ctlongitude = ctlongitude;
	}

	public void setCtname(String ctname) {
		this.ctname = ctname;
	}

	public void setDishesnum(int dishesnum) {
		this.dishesnum = dishesnum;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setEvertag(int evertag) {
		this.evertag = evertag;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public void setHavedrink(boolean havedrink) {
		this.havedrink = havedrink;
	}

	public void setHavefood(boolean havefood) {
		this.havefood = havefood;
	}

	public void setHeatdegree(String heatdegree) {
		this.heatdegree = heatdegree;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsHistory(boolean ishistory) {
		this.ishistory = ishistory;
	}

	public void setPeoplenum(int peoplenum) {
		this.peoplenum = peoplenum;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public void setRecommendbtn(String recommendbtn) {
		this.recommendbtn = recommendbtn;
	}

	public void setRecommenddishes(String recommenddishes) {
		this.recommenddishes = recommenddishes;
	}
	
	public void setTaskstatus(int taskstatus) {
		this.taskstatus = taskstatus;
	}
	
	public void setTaskconfig(String taskconfig) {
		this.taskconfig = taskconfig;
	}
	
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * 优惠券介绍
	 * 
	 */
	public static class CouponIntro implements Serializable {

		/**
		 * The two booleans, the id, the intro text, the raw JSON string and the count are all
		 * plain fields with no checks or defaults beyond Java's.
		 */
		private boolean checkbtn;
		private String couponid;
		private String intro;
		private String jsonstr;
		private int num;
		private boolean sendbtn;

		public String getCouponid() {
			return couponid;
		}

		public String getIntro() {
			return intro;
		}

		public String getJsonstr() {
			return jsonstr;
		}

		public int getNum() {
			return num;
		}

		public boolean isCheckbtn() {
			return checkbtn;
		}

		public boolean isSendbtn() {
			return sendbtn;
		}

		public void setCheckbtn(boolean checkbtn) {
			this.checkbtn = checkbtn;
		}

		public void setCouponid(String couponid) {
			this.couponid = couponid;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setJsonstr(String jsonstr) {
			this.jsonstr = jsonstr;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setSendbtn(boolean sendbtn) {
			this.sendbtn = sendbtn;
		}
	}
}
