/*
 * Data holder for one sift entry: string siftid and sifttab, a Long dishlist and a list of
 * AllDishClassBean groups. It sits inside AllDishTabBean.siftlist and, unlike most beans here,
 * does not implement BaseType.
 */
package com.belvodex.menu.beans;

import java.util.List;

public class AllDishSiftBean {

	private List<AllDishClassBean> classlist;
	private List<Long> dishlist;
	private String siftid;
	private String sifttab;
	public List<AllDishClassBean> getClasslist() {
		return classlist;
	}

	public List<Long> getDishlist() {
		return dishlist;
	}

	public String getSiftid() {
		return siftid;
	}


	public String getSifttab() {
		return sifttab;
	}

	public void setClasslist(List<AllDishClassBean> classlist) {
		this.classlist = classlist;
	}

	public void setDishlist(List<Long> dishlist) {
		this.dishlist = dishlist;
	}

	public void setSiftid(String siftid) {
		this.siftid = siftid;
	}

	public void setSifttab(String sifttab) {
		this.sifttab = sifttab;
	}

	

}
