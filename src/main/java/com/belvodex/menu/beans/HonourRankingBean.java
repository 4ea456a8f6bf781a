/*
 * Holds a contributor ranking reply: a status code and message, one latest contributor and a list
 * of ranked contributors. Each contributor is a nickname, a date and a note, kept as plain
 * strings.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 餐厅贡献者荣誉榜：最新贡献者和其他贡献者排名
 */
public class HonourRankingBean implements BaseType {
	private int status;
	private String statusmsg;
	/**
	 * Kept apart from rankings; nothing here checks whether the same contributor also appears in
	 * that list.
	 */
	private ContributorInfo lastContributor;
	/**
	 * Null until setRankings runs; the list keeps the order it was given.
	 */
	private List<ContributorInfo> rankings;

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public ContributorInfo getLastContributor() {
		return lastContributor;
	}

	public List<ContributorInfo> getRankings() {
		return rankings;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setLastContributor(ContributorInfo lastContributor) {
		this.lastContributor = lastContributor;
	}

	public void setRankings(List<ContributorInfo> rankings) {
		this.rankings = rankings;
	}

	/**
	 * 贡献者
	 */
	public static class ContributorInfo {
		private String nickname;
		private String date;
		private String note;

		public String getNickname() {
			return nickname;
		}

		public String getDate() {
			return date;
		}

		public String getNote() {
			return note;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}
}
