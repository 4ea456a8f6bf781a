/*
 * Holds a list of ranking rows, each pairing a nickname with an integer count, on top of the
 * request-result fields it inherits.
 */
package com.belvodex.menu.beans;

import java.util.List;

public class UGCTaskRankingBean extends BaseRequestResultBean
{
	private static final long serialVersionUID = 1L;
	private List<TaskRanKing> rankings;

	public List<TaskRanKing> getRankings()
	{
		return rankings;
	}

	public void setRankings(List<TaskRanKing> rankings)
	{
		this.rankings = rankings;
	}

	/**
	 * One ranking row; nickname stays null and num stays 0 until their setters run.
	 */
	public static class TaskRanKing
	{
		private String nickname;
		private int num;

		public String getNickname()
		{
			return nickname;
		}

		public int getNum()
		{
			return num;
		}

		public void setNickname(String nickname)
		{
			this.nickname = nickname;
		}

		public void setNum(int num)
		{
			this.num = num;
		}
	}
}
