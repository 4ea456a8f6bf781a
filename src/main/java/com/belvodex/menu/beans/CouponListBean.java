/*
 * Serializable result holding an int status, its message and a list of nested Coupon entries, each
 * a plain record with id, title, thumbnail, hits and two flags.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.List;

public class CouponListBean implements BaseType, Serializable {

	/** serialVersionUID **/
	private static final long serialVersionUID = 1L;

	/** status **/
	private int status;

	/** statusMsg **/
	private String statusmsg;

	/** couponList **/
	private List<Coupon> couponList;

	public List<Coupon> getCouponList() {
		return couponList;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	/**
	 * Static nested, so a Coupon can be built on its own; it is Serializable itself, which the
	 * outer bean needs for its couponList to serialize with it.
	 */
	public static class Coupon implements Serializable {

		/** serialVersionUID **/
		private static final long serialVersionUID = 1L;

		/** couponid **/
		private String couponid;

		/** title **/
		private String title;

		/** thumbnail **/
		private String thumbnail;

		/** 点击量 **/
		private String hits;

		/** 是否发送过对应的券 **/
		private boolean sendbtn;

		/** 是否选中 **/
		private boolean checkbtn;

		public String getCouponid() {
			return couponid;
		}

		/**
		 * Hits is kept as a String, not a number, so counting or sorting by it means parsing it
		 * first.
		 */
		public String getHits() {
			return hits;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Both flags default to false, and nothing here links checkbtn to sendbtn; each is read
		 * and written on its own.
		 */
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

		public void setHits(String hits) {
			this.hits = hits;
		}

		public void setSendbtn(boolean sendbtn) {
			this.sendbtn = sendbtn;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
}
